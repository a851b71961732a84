package app.player.core.api.config.ads;

/**
 * The texts of the ad controls. "xx" or "%d" in the title, subtitle and caption stands for a
 * number of seconds; the pod title may hold __AD_POD_CURRENT__ and __AD_POD_LENGTH__. The pod
 * position is the skip offset in seconds (null: the ad cannot be skipped).
 */
public final class AdConfig extends AdConfigBase {
    private final String title;
    private final String subtitle;
    private final String caption;
    private final String podTitle;
    private final Integer podPosition;

    public AdConfig(String title, String subtitle, String caption, String podTitle, Integer podPosition) {
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.podTitle = podTitle;
        this.podPosition = podPosition;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCaption() {
        return caption;
    }

    public String getPodTitle() {
        return podTitle;
    }

    public Integer getPodPosition() {
        return podPosition;
    }
}
