package app.player.core.api.config;

import java.util.EnumSet;
import java.util.Set;

import player.ControlElement;

/**
 * The UI part of the player config. The control bar setting takes effect at once; {@link #update()},
 * which the state tracker calls before it reads the flag, applies it again.
 */
public final class UiConfig {

    private boolean showControlBar = true;
    boolean controlBarVisible = true;
    private boolean menuEnabled = true;
    private final Set<ControlElement> settings = EnumSet.allOf(ControlElement.class);

    /** The control elements the player shows (all of them). */
    public Set<ControlElement> getSettings() {
        return settings;
    }

    /** The control bar offers the settings menu. */
    public boolean isMenuEnabled() {
        return menuEnabled;
    }

    public void enableMenu(boolean enabled) {
        menuEnabled = enabled;
    }

    public void showControlBar(boolean show) {
        showControlBar = show;
        update();
    }

    public void update() {
        controlBarVisible = showControlBar;
    }
}
