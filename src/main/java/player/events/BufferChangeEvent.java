/*
 * Reports a change in buffering, carrying a buffer percentage together with the current position
 * and duration.
 */
package player.events;

import player.AdsManager2;

/**
 * The buffered share of the item changed.
 */
public final class BufferChangeEvent extends PlayerEvent {

    /**
     * The percentage is an int, while position and duration are doubles.
     */
    private final int bufferPercent;
    private final double position;
    private final double duration;

    public BufferChangeEvent(AdsManager2 player, int bufferPercent, double position, double duration) {
        super(player);
        this.bufferPercent = bufferPercent;
        this.position = position;
        this.duration = duration;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
