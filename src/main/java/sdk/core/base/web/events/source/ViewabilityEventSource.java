/*
 * Delivers viewability events. VIEWABLE is the only constant of ViewableEventType, so call has one
 * case, which casts the listener to ViewableListener and the event to ViewableEvent.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.PlayerEvent;
import player.events.ViewableEvent;
import player.events.listeners.ViewableListener;
import sdk.core.base.web.events.type.ViewableEventType;

/**
 * Hands the viewability events (ViewableEventType) to the listeners registered for each type.
 */
public final class ViewabilityEventSource extends PlayerEventSource {

    public ViewabilityEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((ViewableEventType) type) {
            case VIEWABLE:
                ((ViewableListener) listener).onViewable((ViewableEvent) event);
                break;
            // No non-null ViewableEventType reaches here while VIEWABLE is its only constant.
            default:
                break;
        }
    }
}
