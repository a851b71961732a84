package app.core.sdk.analytics;

import android.util.Log;

import app.playback.ExoVideoPlayer;

/**
 * Logs what a provider reports for analytics: the start of playback once per session, and errors.
 */
public class EventLogger implements ExoVideoPlayer.MediaHost {
    private static final String TAG = "EventLogger";

    public final ErrorSink errorSink = new ErrorSink();
    private boolean playingLogged;

    /** Logs the first start of playback since the last reset. */
    public void logPlaying() {
        if (!playingLogged) {
            playingLogged = true;
            Log.i(TAG, "playing");
        }
    }

    /** Starts a new session, as a new item loads. */
    public void reset() {
        playingLogged = false;
    }

    public static final class ErrorSink {
        public void logError(Exception e) {
            Log.e(TAG, "playback error", e);
        }
    }
}
