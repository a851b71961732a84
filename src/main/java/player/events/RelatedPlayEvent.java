/*
 * Immutable event describing the related item to play, whether the start was automatic, and an
 * integer position, each set once in the constructor.
 */
package player.events;

import player.AdsManager2;
import player.playlist.model.PlaylistItem;

/**
 * A related item is about to play.
 */
public final class RelatedPlayEvent extends PlayerEvent {

    private final PlaylistItem item;
    private final boolean auto;
    /**
     * Kept as passed; this class does not relate it to any list.
     */
    private final int position;

    public RelatedPlayEvent(AdsManager2 player, PlaylistItem item, boolean auto, int position) {
        super(player);
        this.item = item;
        this.auto = auto;
        this.position = position;
    }

    public PlaylistItem getItem() {
        return item;
    }

    public boolean isAuto() {
        return auto;
    }

    public int getPosition() {
        return position;
    }
}
