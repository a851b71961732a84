// Stand-in for the IMA SDK's ad pod description: where an ad sits in its break, taken from the ad
// document (ad position and count in the break, and the break's time offset).
package com.google.ads.interactivemedia.v3.api;

public final class AdPodInfo {
    private final int adPosition;
    private final int totalAds;
    private final double timeOffset;

    AdPodInfo(int adPosition, int totalAds, double timeOffset) {
        this.adPosition = adPosition;
        this.totalAds = totalAds;
        this.timeOffset = timeOffset;
    }

    /** 1 for the first ad of the break. */
    public int getAdPosition() {
        return adPosition;
    }

    public int getTotalAds() {
        return totalAds;
    }

    /** Seconds into the content: 0 for a pre-roll, -1 for a post-roll. */
    public double getTimeOffset() {
        return timeOffset;
    }
}
