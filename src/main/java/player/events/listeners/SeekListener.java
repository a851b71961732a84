package player.events.listeners;

import player.events.SeekEvent;

/**
 * Hears ProgressEventType.SEEK ("seek") from SeekEventSource.
 */
public interface SeekListener {

    void onSeek(SeekEvent event);
}
