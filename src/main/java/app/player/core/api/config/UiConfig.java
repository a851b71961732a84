package app.player.core.api.config;

/**
 * The UI part of the player config. A change to the control bar setting takes effect at the next
 * {@link #update()}, which the state tracker calls before it reads the flag.
 */
public final class UiConfig {

    private boolean showControlBar = true;
    boolean controlBarVisible = true;

    public void showControlBar(boolean show) {
        showControlBar = show;
    }

    public void update() {
        controlBarVisible = showControlBar;
    }
}
