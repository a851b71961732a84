// Stand-in for the IMA SDK's stream display container (dynamic ad insertion): holds the app's stream
// player, the ad container view and the overlay views registered on it.
package com.google.ads.interactivemedia.v3.api;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import java.util.ArrayList;
import java.util.List;

public final class StreamDisplayContainer {
    private VideoStreamPlayer videoStreamPlayer;
    private ViewGroup adContainer;
    private final List<View> overlays = new ArrayList<>();

    StreamDisplayContainer() {
    }

    public void setVideoStreamPlayer(VideoStreamPlayer player) {
        this.videoStreamPlayer = player;
    }

    public VideoStreamPlayer getVideoStreamPlayer() {
        return videoStreamPlayer;
    }

    public void setAdContainer(ViewGroup container) {
        this.adContainer = container;
    }

    public void registerVideoControlsOverlay(View overlay) {
        overlays.add(overlay);
    }
}
