/*
 * Delivers sharing-plugin events. call narrows the type to SharingEventType and hands the event to
 * the one listener method for it, casting the listener and event to that type's classes. The
 * handler only goes up to PlayerEventSource.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.PlayerEvent;
import player.events.SharingClickEvent;
import player.events.SharingCloseEvent;
import player.events.SharingOpenEvent;
import player.events.listeners.SharingClickListener;
import player.events.listeners.SharingCloseListener;
import player.events.listeners.SharingOpenListener;
import sdk.core.base.web.events.type.SharingEventType;

/**
 * Hands the sharing plugin events (SharingEventType) to the listeners registered for each type.
 */
public final class SharingEventSource extends PlayerEventSource {

    public SharingEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        // Both this enum and RelatedEventType have OPEN and CLOSE, but they are distinct types, so
        // a RelatedEventType constant fails this cast.
        switch ((SharingEventType) type) {
            case OPEN:
                ((SharingOpenListener) listener).onSharingOpen((SharingOpenEvent) event);
                break;
            case CLOSE:
                ((SharingCloseListener) listener).onSharingClose((SharingCloseEvent) event);
                break;
            case CLICK:
                ((SharingClickListener) listener).onSharingClick((SharingClickEvent) event);
                break;
            default:
                break;
        }
    }
}
