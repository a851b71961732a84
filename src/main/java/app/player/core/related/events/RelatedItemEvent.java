package app.player.core.related.events;

import player.playlist.model.PlaylistItem;

/**
 * The item that plays next, and where it comes from: "playlist" or "discovery" (the related feed).
 */
public final class RelatedItemEvent {
    public final PlaylistItem item;
    public final String mode;

    public RelatedItemEvent(PlaylistItem item, String mode) {
        this.item = item;
        this.mode = mode;
    }
}
