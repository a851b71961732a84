/*
 * Declares one callback, onSeek, taking a SeekEvent; SeekedListener has a separate SeekedEvent
 * callback.
 */
package player.events.listeners;

import player.events.SeekEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SeekEventType.SEEK ("seek") from SeekEventSource.
 */
public interface SeekListener extends PlayerEventListener {

    void onSeek(SeekEvent event);
}
