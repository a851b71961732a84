/*
 * Immutable snapshot of the available quality levels and the current selection index, both fixed
 * by the constructor.
 */
package player.events;

import app.sdk.media.api.model.quality.QualityLevel;
import player.AdsManager2;

import java.util.List;

/**
 * The quality levels of the item.
 */
public final class QualityLevelsEvent extends PlayerEvent {

    private final List<QualityLevel> levels;
    private final int currentQuality;

    public QualityLevelsEvent(AdsManager2 player, List<QualityLevel> levels, int currentQuality) {
        super(player);
        this.levels = levels;
        this.currentQuality = currentQuality;
    }

    /**
     * tracks, getTracks and getLevels are three names for one getter; all return the same list
     * reference held in levels.
     */
    public List<QualityLevel> tracks() {
        return levels;
    }

    public List<QualityLevel> getTracks() {
        return levels;
    }

    public List<QualityLevel> getLevels() {
        return levels;
    }

    public int getCurrentQuality() {
        return currentQuality;
    }
}
