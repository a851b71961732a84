package ads.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;

import ads.bridge.script.AdEventScripts;

/**
 * Reports the ads of one ad client to the page, with the ad playing and its progress.
 */
public class ImaAdEventReporter extends AdEventReporter {

    /** The ad that started last, null before any. */
    public Ad currentAd;

    /** The client name the page knows, e.g. "googima". */
    public ImaAdEventReporter(AdEventScripts bridge, String client) {
        super(bridge);
        this.client = client;
    }

    /** "pre" for a break at the start, "post" for one after the content, else "mid". */
    @Override
    protected String describePodPosition(AdPodInfo podInfo) {
        if (podInfo.getTimeOffset() == 0) {
            return "pre";
        }
        return podInfo.getTimeOffset() < 0 ? "post" : "mid";
    }
}
