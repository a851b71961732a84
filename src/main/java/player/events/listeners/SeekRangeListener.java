package player.events.listeners;

import player.events.SeekRangeEvent;

/**
 * Hears SeekRangeEventType.SEEK_RANGE from ProgressEventSource.
 */
public interface SeekRangeListener {

    void onSeekRange(SeekRangeEvent event);
}
