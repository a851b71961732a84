/*
 * Implementers handle a SeekedEvent in onSeeked, and the interface extends PlayerEventListener.
 */
package player.events.listeners;

import player.events.SeekedEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SeekEventType.SEEKED ("seeked") from SeekEventSource.
 */
public interface SeekedListener extends PlayerEventListener {

    void onSeeked(SeekedEvent event);
}
