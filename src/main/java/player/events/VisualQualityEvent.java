package player.events;

import app.sdk.media.api.model.quality.QualityLevel;
import player.AdsManager2;

/**
 * The quality level being shown changed, with how and why it was chosen.
 */
public final class VisualQualityEvent extends PlayerEvent {

    /**
     * Whether the level was picked by the viewer or by adaptive streaming.
     */
    public enum Mode {
        MANUAL,
        AUTO
    }

    /**
     * What caused the switch.
     */
    public enum Reason {
        INITIAL,
        API,
        AUTO,
        UNKNOWN
    }

    private final Mode mode;
    private final Reason reason;
    private final QualityLevel qualityLevel;

    public VisualQualityEvent(AdsManager2 player, Mode mode, Reason reason, QualityLevel qualityLevel) {
        super(player);
        this.mode = mode;
        this.reason = reason;
        this.qualityLevel = qualityLevel;
    }

    public Mode getMode() {
        return mode;
    }

    public Reason getReason() {
        return reason;
    }

    public QualityLevel getQualityLevel() {
        return qualityLevel;
    }

    public QualityLevel getQuality() {
        return qualityLevel;
    }
}
