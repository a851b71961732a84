/*
 * Immutable event reporting, as a double, the position at which a seek completed.
 */
package player.events;

import player.AdsManager2;

/**
 * A seek has finished.
 */
public final class SeekedEvent extends PlayerEvent {

    private final double position;

    public SeekedEvent(AdsManager2 player, double position) {
        super(player);
        this.position = position;
    }

    public double getPosition() {
        return position;
    }
}
