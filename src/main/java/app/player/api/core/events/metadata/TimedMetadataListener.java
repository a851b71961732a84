package app.player.api.core.events.metadata;

import app.player.api.core.events.PlayerEventListener;

/**
 * Hears the timed metadata carried in a stream's playlist; no provider reports any yet.
 */
public interface TimedMetadataListener extends PlayerEventListener {
}
