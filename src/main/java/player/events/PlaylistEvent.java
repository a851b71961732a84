/*
 * Immutable event wrapping the loaded items; the list reference is assigned as given, with no
 * copy, so getItems and getPlaylist expose the same list.
 */
package player.events;

import player.AdsManager2;
import player.playlist.model.PlaylistItem;

import java.util.List;

/**
 * A new playlist was loaded.
 */
public final class PlaylistEvent extends PlayerEvent {

    private final List<PlaylistItem> items;

    public PlaylistEvent(AdsManager2 player, List<PlaylistItem> items) {
        super(player);
        this.items = items;
    }

    public List<PlaylistItem> getItems() {
        return items;
    }

    public List<PlaylistItem> getPlaylist() {
        return items;
    }
}
