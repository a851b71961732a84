/*
 * Immutable event bundling three values supplied together: the opening method string, the related
 * file string and the list of related items.
 */
package player.events;

import player.AdsManager2;
import player.playlist.model.PlaylistItem;

import java.util.List;

/**
 * The related overlay opened with its items.
 */
public final class RelatedOpenEvent extends PlayerEvent {

    private final String method;
    private final String relatedFile;
    /**
     * Stored by reference as given; getItems returns this same list, so changes made through it
     * are seen by every holder.
     */
    private final List<PlaylistItem> items;

    public RelatedOpenEvent(AdsManager2 player, String method, String relatedFile, List<PlaylistItem> items) {
        super(player);
        this.method = method;
        this.relatedFile = relatedFile;
        this.items = items;
    }

    public String getMethod() {
        return method;
    }

    public String getRelatedFile() {
        return relatedFile;
    }

    public List<PlaylistItem> getItems() {
        return items;
    }
}
