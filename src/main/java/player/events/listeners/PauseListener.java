/*
 * A PlayerEventListener subtype that declares only onPause, whose argument is the PauseEvent to
 * handle.
 */
package player.events.listeners;

import player.events.PauseEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.PAUSE ("pause") from PlaybackEventSource.
 */
public interface PauseListener extends PlayerEventListener {

    void onPause(PauseEvent event);
}
