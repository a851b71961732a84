/*
 * Callback contract with one method, onControls, receiving a ControlsEvent under
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.ControlsEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears ControlsEventType.CONTROLS ("controls") from ControlsEventSource.
 */
public interface ControlsListener extends PlayerEventListener {

    void onControls(ControlsEvent event);
}
