package player.events;

import player.AdsManager2;
import player.metadata.model.MediaMetadata;
import player.playlist.model.TimeSpan;

/**
 * Metadata of the playing media: what the page or the native player reports, or an external
 * metadata span of the item whose start time was reached.
 */
public final class MetadataEvent extends PlayerEvent {

    private final MediaMetadata metadata;
    private final TimeSpan timeSpan;

    public MetadataEvent(AdsManager2 player, MediaMetadata metadata) {
        super(player);
        this.metadata = metadata;
        this.timeSpan = null;
    }

    public MetadataEvent(AdsManager2 player, TimeSpan timeSpan) {
        super(player);
        this.metadata = null;
        this.timeSpan = timeSpan;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public TimeSpan getTimeSpan() {
        return timeSpan;
    }
}
