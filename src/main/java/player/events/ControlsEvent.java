/*
 * Immutable event carrying one flag for the controls' enabled state, set in the constructor.
 */
package player.events;

import player.AdsManager2;

/**
 * The controls were enabled or disabled.
 */
public final class ControlsEvent extends PlayerEvent {

    private final boolean controls;

    public ControlsEvent(AdsManager2 player, boolean controls) {
        super(player);
        this.controls = controls;
    }

    public boolean isControls() {
        return controls;
    }

    /**
     * Alias of isControls; both read the same stored flag.
     */
    public boolean getState() {
        return controls;
    }
}
