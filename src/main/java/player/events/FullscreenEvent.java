/*
 * Immutable event with one fullscreen flag, set once in the constructor.
 */
package player.events;

import player.AdsManager2;

/**
 * The player entered or left fullscreen.
 */
public final class FullscreenEvent extends PlayerEvent {

    private final boolean fullscreen;

    public FullscreenEvent(AdsManager2 player, boolean fullscreen) {
        super(player);
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Alias of isFullscreen, returning the identical stored flag.
     */
    public boolean getFullscreen() {
        return fullscreen;
    }
}
