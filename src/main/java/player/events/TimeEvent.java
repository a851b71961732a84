/*
 * Immutable time report holding a position and a duration as doubles, both set once by the
 * constructor.
 */
package player.events;

import player.AdsManager2;

/**
 * The position and duration of the playing content (a time event).
 */
public final class TimeEvent extends PlayerEvent {

    private final double position;
    private final double duration;

    public TimeEvent(AdsManager2 player, double position, double duration) {
        super(player);
        this.position = position;
        this.duration = duration;
    }

    public double getPosition() {
        return position;
    }

    /**
     * Alias of getPosition; both read the same stored position.
     */
    public double getCurrentPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
