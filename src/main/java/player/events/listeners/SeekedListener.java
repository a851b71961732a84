package player.events.listeners;

import player.events.SeekedEvent;

/**
 * Hears ProgressEventType.SEEKED ("seeked") from SeekEventSource.
 */
public interface SeekedListener {

    void onSeeked(SeekedEvent event);
}
