package player.events.listeners;

import player.events.ReadyEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SetupEvent.READY ("ready") from SessionTracker.
 */
public interface ReadyListener extends PlayerEventListener {

    void onReady(ReadyEvent event);
}
