package player.events.listeners;

import player.events.ControlBarVisibilityEvent;

/**
 * Hears ControlsEventType.CONTROLBAR_VISIBILITY ("controlbarVisibility") from FullscreenHost.
 */
public interface ControlBarVisibilityListener {

    void onControlBarVisibility(ControlBarVisibilityEvent event);
}
