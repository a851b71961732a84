package player.events.listeners;

import player.events.PlayStartEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PipEventType.OPEN ("pipOpen") from PipEventSource.
 */
public interface PipOpenListener extends PlayerEventListener {

    void onPipOpen(PlayStartEvent event);
}
