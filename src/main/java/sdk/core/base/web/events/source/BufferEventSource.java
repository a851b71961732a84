/*
 * Routes the single buffer change type to the app's listeners. On the handler's thread, the base
 * class looks up the listeners registered for it, and call hands each one the event as a
 * BufferChangeEvent.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.BufferChangeEvent;
import player.events.PlayerEvent;
import player.events.listeners.BufferChangeListener;
import sdk.core.base.web.events.type.BufferEventType;

/**
 * Hands the buffer progress events (BufferEventType) to the listeners registered for each type.
 */
public final class BufferEventSource extends PlayerEventSource {

    public BufferEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((BufferEventType) type) {
            case BUFFER_CHANGE:
                ((BufferChangeListener) listener).onBufferChange((BufferChangeEvent) event);
                break;
            // Any other type reaches no listener.
            default:
                break;
        }
    }
}
