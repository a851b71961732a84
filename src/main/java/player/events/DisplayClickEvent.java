package player.events;

import player.AdsManager2;

/**
 * The viewer clicked the display.
 */
public final class DisplayClickEvent extends PlayerEvent {

    public DisplayClickEvent(AdsManager2 player) {
        super(player);
    }
}
