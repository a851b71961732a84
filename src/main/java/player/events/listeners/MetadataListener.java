/*
 * Declares one PlayerEventListener callback, onMetadata, taking a MetadataEvent, the same event
 * type MetadataCueParsedListener receives.
 */
package player.events.listeners;

import player.events.MetadataEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears MetadataEventType.META ("meta") from MetadataEventSource.
 */
public interface MetadataListener extends PlayerEventListener {

    void onMetadata(MetadataEvent event);
}
