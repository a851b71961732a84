/*
 * Field-less marker event whose constructor just hands the player to PlayerEvent.
 */
package player.events;

import player.AdsManager2;

/**
 * Picture-in-picture was entered.
 */
public final class PipOpenEvent extends PlayerEvent {

    public PipOpenEvent(AdsManager2 player) {
        super(player);
    }
}
