/*
 * A PlayerEventListener subtype that declares onSeekRange, which receives a SeekRangeEvent as its
 * only argument.
 */
package player.events.listeners;

import player.events.SeekRangeEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SeekRangeEventType.SEEK_RANGE from ProgressEventSource.
 */
public interface SeekRangeListener extends PlayerEventListener {

    void onSeekRange(SeekRangeEvent event);
}
