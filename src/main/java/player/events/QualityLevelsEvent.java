package player.events;

import app.sdk.media.api.model.quality.QualityLevel;
import player.AdsManager2;

import java.util.List;

/**
 * The quality levels of the item.
 */
public final class QualityLevelsEvent extends PlayerEvent {

    private final List<QualityLevel> tracks;
    private final int currentQuality;

    public QualityLevelsEvent(AdsManager2 player, List<QualityLevel> tracks, int currentQuality) {
        super(player);
        this.tracks = tracks;
        this.currentQuality = currentQuality;
    }

    public List<QualityLevel> tracks() {
        return tracks;
    }

    public List<QualityLevel> getTracks() {
        return tracks;
    }

    public List<QualityLevel> getLevels() {
        return tracks;
    }

    public int getCurrentQuality() {
        return currentQuality;
    }
}
