/*
 * Declares one callback, onPlay, which receives a PlayEvent, a separate type from
 * RelatedPlayListener's event.
 */
package player.events.listeners;

import player.events.PlayEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.PLAY ("play") from PlaybackEventSource.
 */
public interface PlayListener extends PlayerEventListener {

    void onPlay(PlayEvent event);
}
