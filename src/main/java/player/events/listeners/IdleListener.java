/*
 * Implementers supply onIdle to handle an IdleEvent, and the interface extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.IdleEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.IDLE ("idle") from PlaybackEventSource.
 */
public interface IdleListener extends PlayerEventListener {

    void onIdle(IdleEvent event);
}
