/*
 * Marker event with no fields; the constructor only forwards the player upward.
 */
package player.events;

import player.AdsManager2;

/**
 * The sharing overlay closed.
 */
public final class SharingCloseEvent extends PlayerEvent {

    public SharingCloseEvent(AdsManager2 player) {
        super(player);
    }
}
