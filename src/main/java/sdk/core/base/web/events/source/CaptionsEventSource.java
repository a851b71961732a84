/*
 * Routes caption events to the app's listeners. For each listener the base class holds under a
 * CaptionsEventType, call runs on the handler's thread, casts the listener to that type's
 * interface and casts the event to its class.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.CaptionEvent;
import player.events.CaptionsChangedEvent;
import player.events.CaptionsListEvent;
import player.events.PlayerEvent;
import player.events.listeners.CaptionsChangedListener;
import player.events.listeners.CaptionTextListener;
import player.events.listeners.CaptionsListListener;
import sdk.core.base.web.events.type.CaptionsEventType;

/**
 * Hands the caption track events (CaptionsEventType) to the listeners registered for each type.
 */
public final class CaptionsEventSource extends PlayerEventSource {

    public CaptionsEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((CaptionsEventType) type) {
            case CAPTIONS_LIST:
                ((CaptionsListListener) listener).onCaptionsList((CaptionsListEvent) event);
                break;
            case CAPTIONS_CHANGED:
                ((CaptionsChangedListener) listener).onCaptionsChanged((CaptionsChangedEvent) event);
                break;
            // Caption text arrives as a CaptionEvent, a different class from the list and changed
            // events above.
            case CAPTION_TEXT:
                ((CaptionTextListener) listener).onCaptionText((CaptionEvent) event);
                break;
            // Any type without a case here is dropped and reaches no listener.
            default:
                break;
        }
    }
}
