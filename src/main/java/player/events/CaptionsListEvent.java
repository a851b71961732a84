/*
 * Immutable snapshot pairing the caption track list with the selected index; the list reference is
 * stored and returned as given, so all callers share it.
 */
package player.events;

import player.AdsManager2;
import player.track.model.MediaTrack;

import java.util.List;

/**
 * The caption tracks of the item.
 */
public final class CaptionsListEvent extends PlayerEvent {

    private final List<MediaTrack> tracks;
    private final int currentTrack;

    public CaptionsListEvent(AdsManager2 player, List<MediaTrack> tracks, int currentTrack) {
        super(player);
        this.tracks = tracks;
        this.currentTrack = currentTrack;
    }

    public List<MediaTrack> getTracks() {
        return tracks;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Alias of getCurrentTrack; returns the same index into tracks.
     */
    public int getSelectedIndex() {
        return currentTrack;
    }
}
