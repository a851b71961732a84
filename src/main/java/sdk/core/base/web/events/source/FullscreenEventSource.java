/*
 * Routes the fullscreen type to the app's listeners. The base class delivers each event on the
 * handler's thread to the listeners registered for it, and call casts them to FullscreenListener
 * and the event to FullscreenEvent.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.FullscreenEvent;
import player.events.PlayerEvent;
import player.events.listeners.FullscreenListener;
import sdk.core.base.web.events.type.FullscreenEventType;

/**
 * Hands the fullscreen events (FullscreenEventType) to the listeners registered for each type.
 */
public final class FullscreenEventSource extends PlayerEventSource {

    public FullscreenEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((FullscreenEventType) type) {
            case FULLSCREEN:
                ((FullscreenListener) listener).onFullscreen((FullscreenEvent) event);
                break;
            default:
                break;
        }
    }
}
