package player.events.listeners;

import player.events.PlayEndEvent;

/**
 * Hears PipEventType.CLOSE ("pipClose") from PipEventSource.
 */
public interface PipCloseListener {

    void onPipClose(PlayEndEvent event);
}
