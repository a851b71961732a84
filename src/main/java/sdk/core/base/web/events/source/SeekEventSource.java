package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.TimeEvent;
import player.events.PlayerEvent;
import player.events.SeekEvent;
import player.events.SeekedEvent;
import player.events.listeners.SeekListener;
import player.events.listeners.SeekedListener;
import player.events.listeners.TimeListener;
import sdk.core.base.web.events.type.SeekEventType;

/**
 * Hands the seek and time events (SeekEventType) to the listeners registered for each type.
 */
public final class SeekEventSource extends PlayerEventSource {

    /**
     * The item and ad sources are taken as the player factory builds it; this source does not
     * need them.
     */
    public SeekEventSource(Handler handler, PlaylistEventSource playlistEvents, AdEventSource adEvents) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((SeekEventType) type) {
            case SEEK:
                ((SeekListener) listener).onSeek((SeekEvent) event);
                break;
            case SEEKED:
                ((SeekedListener) listener).onSeeked((SeekedEvent) event);
                break;
            case TIME:
                ((TimeListener) listener).onTime((TimeEvent) event);
                break;
            default:
                break;
        }
    }
}
