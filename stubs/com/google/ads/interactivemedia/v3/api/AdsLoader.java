// Stand-in for the IMA SDK's ads loader: fetches the ad document of an ads request (or the stream
// of a stream request) on a background thread and answers on the main looper, with an ads or
// stream manager built from what it fetched, or with an ad error. Streams are served from the base
// URL in the system property "ima.dai.server" (tests point it at 127.0.0.1).
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AdsLoader {
    /** System property holding the base URL of the stream server. */
    public static final String STREAM_SERVER_PROPERTY = "ima.dai.server";

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final AdDisplayContainer adDisplayContainer;
    private final StreamDisplayContainer streamDisplayContainer;
    /** The last ads manager loaded, which hears of the content's end. */
    private AdsManager adsManager;

    AdsLoader(AdDisplayContainer adDisplayContainer, StreamDisplayContainer streamDisplayContainer) {
        this.adDisplayContainer = adDisplayContainer;
        this.streamDisplayContainer = streamDisplayContainer;
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    /** Fetches and reads the VAST or VMAP document at the request's ad tag URL. */
    public void requestAds(final AdsRequest request) {
        if (adDisplayContainer == null || request == null || request.getAdTagUrl() == null) {
            postError(AdError.AdErrorCode.INVALID_ARGUMENTS, "No ad display container or ad tag");
            return;
        }
        new Thread(() -> {
            final List<AdDocument.Break> breaks;
            try {
                breaks = AdDocument.read(request.getAdTagUrl());
            } catch (IOException e) {
                postError(AdError.AdErrorCode.ADS_REQUEST_NETWORK_ERROR, e.toString());
                return;
            } catch (Exception e) {
                postError(AdError.AdErrorCode.UNKNOWN_AD_RESPONSE, e.toString());
                return;
            }
            if (breaks.isEmpty()) {
                postError(AdError.AdErrorCode.VAST_EMPTY_RESPONSE,
                        "No linear ad in " + request.getAdTagUrl());
                return;
            }
            main.post(() -> {
                adsManager = new AdsManager(breaks, adDisplayContainer.player,
                        request.contentProgressProvider);
                notifyLoaded(new AdsManagerLoadedEvent(adsManager, null));
            });
        }).start();
    }

    /** Forms the stream URL, fetches the stream's playlist and reads its cue points. */
    public void requestStream(StreamRequest request) {
        String server = System.getProperty(STREAM_SERVER_PROPERTY);
        if (streamDisplayContainer == null || request == null) {
            postError(AdError.AdErrorCode.INVALID_ARGUMENTS, "No stream display container or request");
            return;
        }
        if (server == null) {
            postError(AdError.AdErrorCode.FAILED_TO_REQUEST_ADS,
                    "No stream server in " + STREAM_SERVER_PROPERTY);
            return;
        }
        final String url = request.streamUrl(server);
        final String contentType = request.contentType();
        new Thread(() -> {
            final List<CuePoint> cuePoints;
            try {
                cuePoints = StreamManager.readCuePoints(AdDocument.fetch(url));
            } catch (IOException e) {
                postError(AdError.AdErrorCode.ADS_REQUEST_NETWORK_ERROR, e.toString());
                return;
            } catch (RuntimeException e) {
                postError(AdError.AdErrorCode.UNKNOWN_AD_RESPONSE, e.toString());
                return;
            }
            main.post(() -> notifyLoaded(new AdsManagerLoadedEvent(null, new StreamManager(url,
                    contentType, cuePoints, streamDisplayContainer.getVideoStreamPlayer()))));
        }).start();
    }

    /** The content has ended, so the last ads manager may play its post-roll. */
    public void contentComplete() {
        if (adsManager != null) {
            adsManager.contentComplete();
        }
    }

    private void notifyLoaded(AdsManagerLoadedEvent event) {
        for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) {
            listener.onAdsManagerLoaded(event);
        }
    }

    private void postError(final AdError.AdErrorCode code, final String message) {
        main.post(() -> {
            AdErrorEvent event = new AdErrorEvent(new AdError(code, message));
            for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                listener.onAdError(event);
            }
        });
    }
}
