/*
 * Immutable event storing the index of the newly selected quality level, set once.
 */
package player.events;

import player.AdsManager2;

/**
 * Another quality level was selected.
 */
public final class LevelsChangedEvent extends PlayerEvent {

    private final int currentQuality;

    public LevelsChangedEvent(AdsManager2 player, int currentQuality) {
        super(player);
        this.currentQuality = currentQuality;
    }

    public int getCurrentQuality() {
        return currentQuality;
    }

    /**
     * Alias of getCurrentQuality; both return the same stored value.
     */
    public int getCurrentLevel() {
        return currentQuality;
    }
}
