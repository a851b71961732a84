package app.core.sdk.ads.state;

/**
 * What the ad schedule learns of content playback: whether the content plays, whether the ads of
 * the item are skipped (it was preloaded as the start item), and the last metadata event tracked.
 */
public class PlaybackLifecycle {
    public boolean skipAds;
    public boolean playing;
    public Object lastTracked;

    public void onPlaybackStarted() {
        playing = true;
    }

    public void onPlaybackEnded() {
        playing = false;
    }

    public void track(Object event) {
        lastTracked = event;
    }
}
