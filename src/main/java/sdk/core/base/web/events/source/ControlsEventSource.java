/*
 * Routes controls events to the app's listeners. On the handler's thread, the base class calls
 * call once for each listener registered under a ControlsEventType, and call casts the pair for
 * that type before invoking the callback.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.ControlBarVisibilityEvent;
import player.events.DisplayClickEvent;
import player.events.ControlsEvent;
import player.events.PlayerEvent;
import player.events.listeners.ControlBarVisibilityListener;
import player.events.listeners.ControlsListener;
import player.events.listeners.DisplayClickListener;
import sdk.core.base.web.events.type.ControlsEventType;

/**
 * Hands the controls events (ControlsEventType) to the listeners registered for each type.
 */
public final class ControlsEventSource extends PlayerEventSource {

    public ControlsEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((ControlsEventType) type) {
            case CONTROLS:
                ((ControlsListener) listener).onControls((ControlsEvent) event);
                break;
            // A display click has its own type and listener interface, separate from the CONTROLS
            // type above.
            case DISPLAY_CLICK:
                ((DisplayClickListener) listener).onDisplayClick((DisplayClickEvent) event);
                break;
            case CONTROLBAR_VISIBILITY:
                ((ControlBarVisibilityListener) listener).onControlBarVisibility((ControlBarVisibilityEvent) event);
                break;
            // Other types reach no listener.
            default:
                break;
        }
    }
}
