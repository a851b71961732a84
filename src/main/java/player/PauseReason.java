package player;

/**
 * Why playback was paused, by the page's name for the reason.
 */
public enum PauseReason {
    INTERACTION("interaction"),
    EXTERNAL("external"),
    CLICKTHROUGH("clickthrough"),
    VIEWABLE("viewable"),
    SETTINGS_INTERACTION("settingsInteraction"),
    AD_BREAK("adBreak"),
    BACKGROUND("background"),
    UNKNOWN("unknown");

    private final String name;

    PauseReason(String name) {
        this.name = name;
    }

    /**
     * Whether the page's reason names this constant, ignoring case.
     */
    public boolean matches(String reason) {
        return name.equalsIgnoreCase(reason);
    }
}
