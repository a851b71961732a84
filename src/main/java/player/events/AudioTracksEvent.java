/*
 * Carries the item's list of audio Tracks together with a currentTrack int, both set once by the
 * constructor.
 */
package player.events;

import player.AdsManager2;
import player.track.model.Track;

import java.util.List;

/**
 * The audio tracks of the item.
 */
public final class AudioTracksEvent extends PlayerEvent {

    private final List<Track> tracks;
    private final int currentTrack;

    public AudioTracksEvent(AdsManager2 player, List<Track> tracks, int currentTrack) {
        super(player);
        this.tracks = tracks;
        this.currentTrack = currentTrack;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Returns the same field as getCurrentTrack: with currentTrack 1, both getters return 1.
     */
    public int getSelectedIndex() {
        return currentTrack;
    }
}
