package app.core.sdk.ads.state;

import com.google.android.exoplayer2.video.VideoSize;
import com.longtailvideo.jwplayer.player.PlayerCore;

import app.player.events3.PlaybackListener;

/**
 * The ad side's hold on a provider's content player: the current core, and the error that stopped
 * it. The provider resets it and hands it each new core, and registers it for the core's errors.
 */
public class AdAdapter implements PlaybackListener {
    public PlayerCore core;
    /** The last error of the current core, null while there is none. */
    public Exception error;

    public void reset() {
        core = null;
        error = null;
    }

    @Override
    public void onError(Exception exception) {
        error = exception;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onTracksChanged() {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }
}
