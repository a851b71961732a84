package player.events.listeners;

import player.events.ControlsEvent;

/**
 * Hears ControlsEventType.CONTROLS ("controls") from FullscreenHost.
 */
public interface ControlsListener {

    void onAdStateChanged(ControlsEvent event);
}
