/*
 * Callback interface that receives changed ExoPlayer PlaybackParameters.
 */
package app.player.events3;

import com.google.android.exoplayer2.PlaybackParameters;

public interface PlaybackParamsListener {

    void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
}
