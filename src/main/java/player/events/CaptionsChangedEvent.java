/*
 * Immutable carrier of the newly selected caption track index, set once by the constructor.
 */
package player.events;

import player.AdsManager2;

/**
 * Another caption track was selected.
 */
public final class CaptionsChangedEvent extends PlayerEvent {

    private final int currentTrack;

    public CaptionsChangedEvent(AdsManager2 player, int currentTrack) {
        super(player);
        this.currentTrack = currentTrack;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Alias of getCurrentTrack; both return the same stored index.
     */
    public int getIndex() {
        return currentTrack;
    }
}
