// Stand-in for the IMA SDK's ad: one linear ad read from a VAST document (or one ad break of a
// stream), with the fields the document gives.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;

public final class Ad {
    private final String adId;
    private final String title;
    private final String contentType;
    private final AdPodInfo podInfo;
    private final String universalAdIdRegistry;
    private final String universalAdIdValue;
    final AdMediaInfo mediaInfo;
    /** Seconds, from the document. */
    final double duration;
    /** Seconds into the ad after which it may be skipped; -1 when it may not. */
    final double skipOffset;

    Ad(String adId, String title, String contentType, AdMediaInfo mediaInfo, double duration,
            double skipOffset, AdPodInfo podInfo, String universalAdIdRegistry,
            String universalAdIdValue) {
        this.adId = adId;
        this.title = title;
        this.contentType = contentType;
        this.mediaInfo = mediaInfo;
        this.duration = duration;
        this.skipOffset = skipOffset;
        this.podInfo = podInfo;
        this.universalAdIdRegistry = universalAdIdRegistry;
        this.universalAdIdValue = universalAdIdValue;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    /** The MIME type of the media file. */
    public String getContentType() {
        return contentType;
    }

    /** Only linear creatives are read, so every ad here is linear. */
    public boolean isLinear() {
        return true;
    }

    public AdPodInfo getAdPodInfo() {
        return podInfo;
    }

    public String getUniversalAdIdRegistry() {
        return universalAdIdRegistry;
    }

    public String getUniversalAdIdValue() {
        return universalAdIdValue;
    }
}
