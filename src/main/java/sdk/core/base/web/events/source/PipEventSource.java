/*
 * Routes picture-in-picture open and close events to the app's listeners. The base class calls
 * call on the handler's thread for each listener registered under a PipEventType, and call casts
 * the pair for that type.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.PipCloseEvent;
import player.events.PipOpenEvent;
import player.events.PlayerEvent;
import player.events.listeners.PipCloseListener;
import player.events.listeners.PipOpenListener;
import sdk.core.base.web.events.type.PipEventType;

/**
 * Hands the picture-in-picture events (PipEventType) to the listeners registered for each type.
 */
public final class PipEventSource extends PlayerEventSource {

    public PipEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((PipEventType) type) {
            case OPEN:
                ((PipOpenListener) listener).onPipOpen((PipOpenEvent) event);
                break;
            case CLOSE:
                ((PipCloseListener) listener).onPipClose((PipCloseEvent) event);
                break;
            // Any other type is dropped without a callback.
            default:
                break;
        }
    }
}
