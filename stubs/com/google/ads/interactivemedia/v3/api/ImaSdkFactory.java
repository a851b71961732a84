// Stand-in for the IMA SDK's factory: makes the settings, containers, loaders and requests of the
// stand-in.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public final class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public static AdDisplayContainer createAdDisplayContainer(ViewGroup container,
            VideoAdPlayer player) {
        // Unlike the IMA SDK's container, which keeps this view, this stub drops the container
        // view and keeps only the player.
        return new AdDisplayContainer(player);
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public StreamDisplayContainer createStreamDisplayContainer() {
        return new StreamDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings,
            AdDisplayContainer container) {
        // Unlike the IMA SDK, whose loader uses the context and settings, this stub ignores both.
        return new AdsLoader(container, null);
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings,
            StreamDisplayContainer container) {
        return new AdsLoader(null, container);
    }

    public StreamRequest createLiveStreamRequest(String assetKey, String apiKey) {
        return new StreamRequest(assetKey, null, null, apiKey);
    }

    public StreamRequest createVodStreamRequest(String contentSourceId, String videoId,
            String apiKey) {
        return new StreamRequest(null, contentSourceId, videoId, apiKey);
    }
}
