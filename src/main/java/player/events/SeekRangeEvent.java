/*
 * Event wrapping one SeekRange given at construction.
 */
package player.events;

import app.player.live.seek.model.SeekRange;
import player.AdsManager2;

/**
 * The seekable range of the item.
 */
public final class SeekRangeEvent extends PlayerEvent {

    /**
     * Public and final, so it can be read directly or through getSeekRange; both give the same
     * reference.
     */
    public final SeekRange seekRange;

    public SeekRangeEvent(AdsManager2 player, SeekRange seekRange) {
        super(player);
        this.seekRange = seekRange;
    }

    public SeekRange getSeekRange() {
        return seekRange;
    }
}
