/*
 * Routes playback events to the app's listeners. PlayerEventSource.onEvent drops a null event and
 * moves to the handler's thread when called from another one. It then calls call once for each
 * listener registered under the PlaybackEventType, in the order they were added. Here call casts
 * the listener and event to the pair for that type and invokes its callback.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.FirstFrameEvent;
import player.events.BufferEvent;
import player.events.CompleteEvent;
import player.events.PlaybackErrorEvent;
import player.events.IdleEvent;
import player.events.PauseEvent;
import player.events.PlayEvent;
import player.events.PlaybackRateChangedEvent;
import player.events.PlayerEvent;
import player.events.WarningEvent;
import player.events.listeners.BufferListener;
import player.events.listeners.CompleteListener;
import player.events.listeners.ErrorListener;
import player.events.listeners.FirstFrameListener;
import player.events.listeners.IdleListener;
import player.events.listeners.PauseListener;
import player.events.listeners.PlayListener;
import player.events.listeners.PlaybackRateChangedListener;
import player.events.listeners.WarningListener;
import webview.events.PlaybackEventType;

/**
 * Hands the playback events (PlaybackEventType) to the listeners registered for each type.
 */
public final class PlaybackEventSource extends PlayerEventSource {

    /**
     * The item and ad sources are taken as the player factory builds it; this source does not
     * need them.
     */
    public PlaybackEventSource(Handler handler, PlaylistEventSource playlistEvents, AdEventSource adEvents) {
        // Only the handler reaches the base class; the thread it belongs to is where every
        // callback below runs.
        super(handler);
    }

    /**
     * A listener added for a type must implement that type's interface. A mismatched listener or
     * event throws ClassCastException on the handler's thread, and the rest of the list does not
     * get the event.
     */
    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((PlaybackEventType) type) {
            case PLAY:
                ((PlayListener) listener).onPlay((PlayEvent) event);
                break;
            case PAUSE:
                ((PauseListener) listener).onPause((PauseEvent) event);
                break;
            case BUFFER:
                ((BufferListener) listener).onBuffer((BufferEvent) event);
                break;
            case IDLE:
                ((IdleListener) listener).onIdle((IdleEvent) event);
                break;
            case COMPLETE:
                ((CompleteListener) listener).onComplete((CompleteEvent) event);
                break;
            case FIRST_FRAME:
                ((FirstFrameListener) listener).onFirstFrame((FirstFrameEvent) event);
                break;
            // The error callback takes a PlaybackErrorEvent, a different class from the ad
            // source's AdErrorEvent.
            case ERROR:
                ((ErrorListener) listener).onError((PlaybackErrorEvent) event);
                break;
            case WARNING:
                ((WarningListener) listener).onWarning((WarningEvent) event);
                break;
            case PLAYBACK_RATE_CHANGED:
                ((PlaybackRateChangedListener) listener).onPlaybackRateChanged((PlaybackRateChangedEvent) event);
                break;
            // Types without a case here reach no listener.
            default:
                break;
        }
    }
}
