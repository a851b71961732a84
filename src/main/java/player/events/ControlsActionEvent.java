package player.events;

import player.AdsManager2;

/**
 * The viewer clicked the display.
 */
public final class ControlsActionEvent extends PlayerEvent {

    public ControlsActionEvent(AdsManager2 player) {
        super(player);
    }
}
