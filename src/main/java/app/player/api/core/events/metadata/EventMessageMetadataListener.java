package app.player.api.core.events.metadata;

import app.player.api.core.events.PlayerEventListener;
import player.api.media.metadata.EventMessageEvent;

/**
 * Hears the event messages (emsg boxes) of the content stream.
 */
public interface EventMessageMetadataListener extends PlayerEventListener {

    void onEventMessageMetadata(EventMessageEvent event);
}
