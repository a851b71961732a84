/*
 * Delivers related-plugin events to a listener. call casts the type to RelatedEventType and picks
 * the listener interface and event class for it, so the listener and event passed in must match
 * that type. Construction only passes the handler up to PlayerEventSource.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.PlayerEvent;
import player.events.RelatedCloseEvent;
import player.events.RelatedOpenEvent;
import player.events.RelatedPlayEvent;
import player.events.listeners.RelatedCloseListener;
import player.events.listeners.RelatedOpenListener;
import player.events.listeners.RelatedPlayListener;
import sdk.core.base.web.events.type.RelatedEventType;

/**
 * Hands the related plugin events (RelatedEventType) to the listeners registered for each type.
 */
public final class RelatedEventSource extends PlayerEventSource {

    public RelatedEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        // A type from another enum makes this cast throw ClassCastException.
        switch ((RelatedEventType) type) {
            case OPEN:
                ((RelatedOpenListener) listener).onRelatedOpen((RelatedOpenEvent) event);
                break;
            case CLOSE:
                ((RelatedCloseListener) listener).onRelatedClose((RelatedCloseEvent) event);
                break;
            case PLAY:
                ((RelatedPlayListener) listener).onRelatedPlay((RelatedPlayEvent) event);
                break;
            // All three constants are handled above, so no RelatedEventType value reaches here.
            default:
                break;
        }
    }
}
