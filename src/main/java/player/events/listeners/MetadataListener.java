package player.events.listeners;

import player.events.MetadataEvent;

/**
 * Hears MetaEvent.META ("meta") from MetadataEventSource.
 */
public interface MetadataListener {

    void onMetadata(MetadataEvent event);
}
