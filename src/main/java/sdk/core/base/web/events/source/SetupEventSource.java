/*
 * Delivers setup events. call narrows the type to SetupEventType and invokes the matching
 * callback, casting the listener and event to that type's classes, so a mismatch between them
 * throws ClassCastException. The handler only goes up to PlayerEventSource.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.PlayerEvent;
import player.events.ReadyEvent;
import player.events.SetupCompleteEvent;
import player.events.SetupErrorEvent;
import player.events.listeners.ReadyListener;
import player.events.listeners.SetupCallback;
import player.events.listeners.SetupErrorListener;
import sdk.core.base.web.events.type.SetupEventType;

/**
 * Hands the setup events (SetupEventType) to the listeners registered for each type.
 */
public final class SetupEventSource extends PlayerEventSource {

    public SetupEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((SetupEventType) type) {
            // SETUP goes to a SetupCallback with a SetupCompleteEvent, unlike the Listener naming
            // of the other two types.
            case SETUP:
                ((SetupCallback) listener).onSetup((SetupCompleteEvent) event);
                break;
            case READY:
                ((ReadyListener) listener).onReady((ReadyEvent) event);
                break;
            case SETUP_ERROR:
                ((SetupErrorListener) listener).onSetupError((SetupErrorEvent) event);
                break;
            default:
                break;
        }
    }
}
