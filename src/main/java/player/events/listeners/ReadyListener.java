package player.events.listeners;

import player.events.ReadyEvent;

/**
 * Hears SetupEvent.READY ("ready") from SessionTracker.
 */
public interface ReadyListener {

    void onReady(ReadyEvent event);
}
