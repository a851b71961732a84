package player.events;

import player.AdsManager2;

/**
 * The last item of the playlist has completed.
 */
public final class PlaylistCompleteEvent extends PlayerEvent {

    public PlaylistCompleteEvent(AdsManager2 player) {
        super(player);
    }
}
