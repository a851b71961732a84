package player.events;

import player.AdsManager2;

/**
 * The player became viewable or stopped being viewable.
 */
public final class ViewableEvent extends PlayerEvent {

    private final boolean viewable;

    public ViewableEvent(AdsManager2 player, boolean viewable) {
        super(player);
        this.viewable = viewable;
    }

    public boolean isViewable() {
        return viewable;
    }
}
