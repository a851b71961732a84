/*
 * Uses the same MetadataEvent parameter type as MetadataListener but has its own method,
 * onMetadataCueParsed; it extends PlayerEventListener.
 */
package player.events.listeners;

import player.events.MetadataEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears MetadataEventType.METADATA_CUE_PARSED ("metadataCueParsed") from MetadataEventSource.
 */
public interface MetadataCueParsedListener extends PlayerEventListener {

    void onMetadataCueParsed(MetadataEvent event);
}
