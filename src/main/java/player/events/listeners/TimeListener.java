package player.events.listeners;

import player.events.ContentTimeSource;

/**
 * Hears ProgressEventType.TIME ("time") from SeekEventSource.
 */
public interface TimeListener {

    void onTime(ContentTimeSource event);
}
