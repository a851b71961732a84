/*
 * Delivers volume events. call narrows the type to VolumeEventType and sends MUTE to a
 * MuteListener and VOLUME to a VolumeListener, each with its own event class. A listener or event
 * of the wrong class throws ClassCastException.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.MuteEvent;
import player.events.PlayerEvent;
import player.events.VolumeEvent;
import player.events.listeners.MuteListener;
import player.events.listeners.VolumeListener;
import sdk.core.base.web.events.type.VolumeEventType;

/**
 * Hands the volume events (VolumeEventType) to the listeners registered for each type.
 */
public final class VolumeEventSource extends PlayerEventSource {

    public VolumeEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((VolumeEventType) type) {
            case MUTE:
                ((MuteListener) listener).onMute((MuteEvent) event);
                break;
            case VOLUME:
                ((VolumeListener) listener).onVolume((VolumeEvent) event);
                break;
            // Both constants are handled above; any other value is ignored.
            default:
                break;
        }
    }
}
