package app.core.sdk.analytics;

import android.util.Log;

import app.engine.core.analytics.PlayerLifecycleListener;
import app.playback.ExoVideoPlayer;
import player.events.PlaylistItemEvent;
import player.events.SetupErrorEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.SetupErrorListener;
import sdk.core.base.logging.EventSinkAdapter;

/**
 * The player's analytics logger: reports to its sink the player's life (init, resume, pause), each
 * playlist item, a failed setup, the start of playback once per session, and playback errors.
 */
public class EventLogger implements ExoVideoPlayer.AnalyticsLogger, PlaylistItemListener, SetupErrorListener,
        PlayerLifecycleListener {
    private static final String TAG = "EventLogger";

    public final EventSinkAdapter sink;
    public final ErrorSink errorSink = new ErrorSink();
    private boolean playingLogged;

    public EventLogger(EventSinkAdapter sink) {
        this.sink = sink;
    }

    /** Logs the first start of playback since the last reset. */
    public void logPlaying() {
        if (!playingLogged) {
            playingLogged = true;
            sink.report("playing");
        }
    }

    /** Starts a new session, as a new item loads. */
    public void reset() {
        playingLogged = false;
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        sink.report("playlistItem " + event.getIndex());
    }

    @Override
    public void onSetupError(SetupErrorEvent event) {
        sink.report("setupError " + event.getCode() + " " + event.getMessage());
    }

    @Override
    public void onInit() {
        sink.report("init");
    }

    @Override
    public void onResume() {
        sink.report("resume");
    }

    @Override
    public void onPause() {
        sink.report("pause");
    }

    public final class ErrorSink {
        public void logError(Exception e) {
            Log.e(TAG, "playback error", e);
            sink.report("error " + e.getMessage());
        }
    }
}
