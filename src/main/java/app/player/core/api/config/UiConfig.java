package app.player.core.api.config;

/**
 * The UI part of the player config. A change to the control bar setting takes effect at the next
 * {@link #update()}, which the state tracker calls before it reads the flag.
 */
public final class UiConfig {

    private boolean showControlBar = true;
    boolean controlBarVisible = true;
    private boolean menuEnabled = true;

    /** The control bar offers the settings menu. */
    public boolean isMenuEnabled() {
        return menuEnabled;
    }

    public void enableMenu(boolean enabled) {
        menuEnabled = enabled;
    }

    public void showControlBar(boolean show) {
        showControlBar = show;
    }

    public void update() {
        controlBarVisible = showControlBar;
    }
}
