/*
 * Immutable seek request holding two doubles, position and offset, set once at construction.
 */
package player.events;

import player.AdsManager2;

/**
 * A seek was requested.
 */
public final class SeekEvent extends PlayerEvent {

    private final double position;
    /**
     * Stored independently of position; no relation between the two is enforced here.
     */
    private final double offset;

    public SeekEvent(AdsManager2 player, double position, double offset) {
        super(player);
        this.position = position;
        this.offset = offset;
    }

    public double getPosition() {
        return position;
    }

    public double getOffset() {
        return offset;
    }
}
