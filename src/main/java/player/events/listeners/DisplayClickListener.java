package player.events.listeners;

import player.events.ControlsActionEvent;

/**
 * Hears ControlsEventType.DISPLAY_CLICK ("displayClick") from FullscreenHost.
 */
public interface DisplayClickListener {

    void onDisplayClick(ControlsActionEvent event);
}
