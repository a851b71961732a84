/*
 * Field-less marker event; the constructor only forwards the player to the superclass.
 */
package player.events;

import player.AdsManager2;

/**
 * Picture-in-picture was left.
 */
public final class PipCloseEvent extends PlayerEvent {

    public PipCloseEvent(AdsManager2 player) {
        super(player);
    }
}
