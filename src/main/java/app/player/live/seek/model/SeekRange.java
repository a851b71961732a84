package app.player.live.seek.model;

/**
 * The seekable window of an item in whole seconds: its length and the default start position.
 */
public final class SeekRange {

    public final long duration;
    public final long defaultPosition;

    public SeekRange(long duration, long defaultPosition) {
        this.duration = duration;
        this.defaultPosition = defaultPosition;
    }
}
