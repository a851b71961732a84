package player;

/**
 * The native controls, one view model and one view each. ControlsLayout finds each one's view by
 * ordinal: the settings menu holds the four submenus, and the controls container is the container
 * view itself.
 */
public enum ControlElement {
    OVERLAY,
    CONTROLBAR,
    CENTER_CONTROLS,
    NEXT_UP,
    ERROR,
    PLAYLIST,
    SETTINGS_MENU,
    SETTINGS_QUALITY_SUBMENU,
    SETTINGS_CAPTIONS_SUBMENU,
    SETTINGS_AUDIOTRACKS_SUBMENU,
    SETTINGS_PLAYBACK_SUBMENU,
    PLAYER_CONTROLS_CONTAINER,
    CASTING_MENU,
    CHAPTERS,
    SIDE_SEEK,
    ADS_CONTROL
}
