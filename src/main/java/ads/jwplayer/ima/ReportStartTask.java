package ads.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.Ad;

final class ReportStartTask implements Runnable {

    final PlaybackPositionSource reporter;

    ReportStartTask(PlaybackPositionSource reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        PlaybackPositionSource pos = this.reporter;
        final Ad ad = pos.currentAd;
        pos.bridge.notifyAdViewableImpression(pos.buildEventJson(ad, null));
    }
}
