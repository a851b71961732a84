package app.player.core.related.events;

import java.util.List;

/**
 * The related feed's items, as loaded or as they now stand in discovery mode.
 */
public final class RelatedFeedEvent {
    public final List items;

    public RelatedFeedEvent(List items) {
        this.items = items;
    }
}
