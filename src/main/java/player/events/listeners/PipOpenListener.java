package player.events.listeners;

import player.events.PlayStartEvent;

/**
 * Hears PipEventType.OPEN ("pipOpen") from PipEventSource.
 */
public interface PipOpenListener {

    void onPipOpen(PlayStartEvent event);
}
