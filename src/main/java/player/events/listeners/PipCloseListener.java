/*
 * Declares only onPipClose, taking a PipCloseEvent; as a PlayerEventListener it shares the
 * listener base type.
 */
package player.events.listeners;

import player.events.PipCloseEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PipEventType.CLOSE ("pipClose") from PipEventSource.
 */
public interface PipCloseListener extends PlayerEventListener {

    void onPipClose(PipCloseEvent event);
}
