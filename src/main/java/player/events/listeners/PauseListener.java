package player.events.listeners;

import player.events.PauseEvent;

/**
 * Hears ErrorLevelEvent.PAUSE ("pause") from PlaybackEventSource.
 */
public interface PauseListener {

    void onPause(PauseEvent event);
}
