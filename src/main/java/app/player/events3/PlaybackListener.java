package app.player.events3;

import com.google.android.exoplayer2.video.VideoSize;

/**
 * Receives player state changes, errors, tracks and video size changes.
 */
public interface PlaybackListener {

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onError(Exception exception);

    public void onTracksChanged();

    public void onVideoSizeChanged(VideoSize videoSize);
}
