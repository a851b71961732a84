/*
 * A PlayerEventListener subtype whose sole method, onReady, takes a ReadyEvent.
 */
package player.events.listeners;

import player.events.ReadyEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SetupEventType.READY ("ready") from SetupEventSource.
 */
public interface ReadyListener extends PlayerEventListener {

    void onReady(ReadyEvent event);
}
