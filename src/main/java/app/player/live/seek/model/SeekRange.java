package app.player.live.seek.model;

/**
 * The seekable window of an item in whole seconds: its length and the default position.
 */
public final class SeekRange {

    public final long start;
    public final long end;

    public SeekRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
