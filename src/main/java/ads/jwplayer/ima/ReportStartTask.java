/*
 * Sends a viewable-impression event for the reporter's current ad, building the JSON with no extra
 * event values.
 */
package ads.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.Ad;

final class ReportStartTask implements Runnable {

    final ImaAdEventReporter reporter;

    ReportStartTask(ImaAdEventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        ImaAdEventReporter reporter = this.reporter;
        final Ad ad = reporter.currentAd;
        reporter.bridge.notifyAdViewableImpression(reporter.buildEventJson(ad, null));
    }
}
