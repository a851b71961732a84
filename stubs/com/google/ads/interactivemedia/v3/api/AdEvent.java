// Stand-in for the IMA SDK's ad event: its type and the ad it concerns, sent by ads and stream
// managers to their event listeners.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        STARTED,
        FIRST_QUARTILE,
        MIDPOINT,
        THIRD_QUARTILE,
        COMPLETED,
        SKIPPED,
        PAUSED,
        RESUMED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED,
        AD_BREAK_STARTED,
        AD_BREAK_ENDED,
        CUEPOINTS_CHANGED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    AdEventType getType();

    /** Null for events about no single ad (content pause and resume, cue points, all completed). */
    Ad getAd();

    Map<String, String> getAdData();
}
