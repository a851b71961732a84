/*
 * Routes the cast type to the app's listeners. The base class delivers on the handler's thread to
 * each listener registered for it, and call casts the listener to CastListener and the event to
 * CastEvent.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.CastEvent;
import player.events.PlayerEvent;
import player.events.listeners.CastListener;
import sdk.core.base.web.events.type.CastEventType;

/**
 * Hands the cast events (CastEventType) to the listeners registered for each type.
 */
public final class CastEventSource extends PlayerEventSource {

    public CastEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((CastEventType) type) {
            case CAST:
                ((CastListener) listener).onCast((CastEvent) event);
                break;
            default:
                break;
        }
    }
}
