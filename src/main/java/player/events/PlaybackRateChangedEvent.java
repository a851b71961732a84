/*
 * Immutable event carrying the new playback rate as a double, set once in the constructor and read
 * through getPlaybackRate.
 */
package player.events;

import player.AdsManager2;

/**
 * The playback rate changed.
 */
public final class PlaybackRateChangedEvent extends PlayerEvent {

    private final double playbackRate;

    public PlaybackRateChangedEvent(AdsManager2 player, double playbackRate) {
        super(player);
        this.playbackRate = playbackRate;
    }

    public double getPlaybackRate() {
        return playbackRate;
    }
}
