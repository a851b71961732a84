/*
 * Declares one callback, onTime, taking a TimeEvent; the interface extends PlayerEventListener.
 */
package player.events.listeners;

import player.events.TimeEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SeekEventType.TIME ("time") from SeekEventSource.
 */
public interface TimeListener extends PlayerEventListener {

    void onTime(TimeEvent event);
}
