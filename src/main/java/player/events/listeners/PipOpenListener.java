/*
 * Declares only onPipOpen, taking a PipOpenEvent; like PipCloseListener, the interface extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.PipOpenEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PipEventType.OPEN ("pipOpen") from PipEventSource.
 */
public interface PipOpenListener extends PlayerEventListener {

    void onPipOpen(PipOpenEvent event);
}
