/*
 * Immutable event holding a single visibility flag, fixed at construction and read back through
 * isVisible.
 */
package player.events;

import player.AdsManager2;

/**
 * The control bar was shown or hidden.
 */
public final class ControlBarVisibilityEvent extends PlayerEvent {

    private final boolean visible;

    public ControlBarVisibilityEvent(AdsManager2 player, boolean visible) {
        super(player);
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
