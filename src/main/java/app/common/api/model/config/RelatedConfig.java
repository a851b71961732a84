package app.common.api.model.config;

/**
 * The related-content plugin's settings: the feed played after the last playlist item when an
 * item names none, and the play mode ("autoplay" plays the feed's first item by itself).
 */
public final class RelatedConfig {
    public final String file;
    public final String playMode;

    public RelatedConfig(String file, String playMode) {
        this.file = file;
        this.playMode = playMode;
    }
}
