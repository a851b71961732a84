/*
 * Declares one callback taking a DisplayClickEvent, and extends PlayerEventListener as its shared
 * listener base type.
 */
package player.events.listeners;

import player.events.DisplayClickEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears ControlsEventType.DISPLAY_CLICK ("displayClick") from ControlsEventSource.
 */
public interface DisplayClickListener extends PlayerEventListener {

    void onDisplayClick(DisplayClickEvent event);
}
