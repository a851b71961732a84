/*
 * Single-method callback contract: onBuffer receives a BufferEvent; extends PlayerEventListener.
 */
package player.events.listeners;

import player.events.BufferEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.BUFFER ("buffer") from PlaybackEventSource.
 */
public interface BufferListener extends PlayerEventListener {

    void onBuffer(BufferEvent event);
}
