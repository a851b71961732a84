/*
 * Reports a change of audio track as a single int, which two getters return under different names.
 */
package player.events;

import player.AdsManager2;

/**
 * Another audio track was selected.
 */
public final class AudioTrackChangedEvent extends PlayerEvent {

    private final int currentTrack;

    public AudioTrackChangedEvent(AdsManager2 player, int currentTrack) {
        super(player);
        this.currentTrack = currentTrack;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Returns the same field as getCurrentTrack: with currentTrack 2, both getters return 2.
     */
    public int getIndex() {
        return currentTrack;
    }
}
