package player.events;

import player.AdsManager2;

/**
 * The first frame of the item was rendered.
 */
public final class FirstFrameEvent extends PlayerEvent {

    private final double loadTime;

    public FirstFrameEvent(AdsManager2 player, double loadTime) {
        super(player);
        this.loadTime = loadTime;
    }

    public double getLoadTime() {
        return loadTime;
    }
}
