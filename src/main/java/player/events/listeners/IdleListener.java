package player.events.listeners;

import player.events.IdleEvent;

/**
 * Hears ErrorLevelEvent.IDLE ("idle") from PlaybackEventSource.
 */
public interface IdleListener {

    void onIdle(IdleEvent event);
}
