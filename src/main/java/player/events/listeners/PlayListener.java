package player.events.listeners;

import player.events.PlayEvent;

/**
 * Hears ErrorLevelEvent.PLAY ("play") from PlaybackEventSource.
 */
public interface PlayListener {

    void onPlay(PlayEvent event);
}
