/*
 * Single-method callback contract extending PlayerEventListener; onControlBarVisibility is handed
 * a ControlBarVisibilityEvent carrying one visibility flag.
 */
package player.events.listeners;

import player.events.ControlBarVisibilityEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears ControlsEventType.CONTROLBAR_VISIBILITY ("controlbarVisibility") from ControlsEventSource.
 */
public interface ControlBarVisibilityListener extends PlayerEventListener {

    void onControlBarVisibility(ControlBarVisibilityEvent event);
}
