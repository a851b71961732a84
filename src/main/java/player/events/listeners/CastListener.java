package player.events.listeners;

import player.events.CastEvent;

/**
 * Hears CastEventType.CAST ("cast") from CastEventSource.
 */
public interface CastListener {

    void onCast(CastEvent event);
}
