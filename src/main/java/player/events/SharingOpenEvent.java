/*
 * Marker event without state; construction just passes the player to PlayerEvent.
 */
package player.events;

import player.AdsManager2;

/**
 * The sharing overlay opened.
 */
public final class SharingOpenEvent extends PlayerEvent {

    public SharingOpenEvent(AdsManager2 player) {
        super(player);
    }
}
