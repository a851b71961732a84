/*
 * Immutable event pairing a playlist position with an item; the two values are stored
 * independently, exactly as the caller supplies them.
 */
package player.events;

import player.AdsManager2;
import player.playlist.model.PlaylistItem;

/**
 * The playlist moved to an item.
 */
public final class PlaylistItemEvent extends PlayerEvent {

    private final int index;
    private final PlaylistItem item;

    public PlaylistItemEvent(AdsManager2 player, int index, PlaylistItem item) {
        super(player);
        this.index = index;
        this.item = item;
    }

    public int getIndex() {
        return index;
    }

    public PlaylistItem getItem() {
        return item;
    }

    /**
     * Alias of getItem; both return the same stored item.
     */
    public PlaylistItem getPlaylistItem() {
        return item;
    }
}
