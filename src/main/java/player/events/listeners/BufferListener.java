package player.events.listeners;

import player.events.BufferEvent;

/**
 * Hears ErrorLevelEvent.BUFFER ("buffer") from PlaybackEventSource.
 */
public interface BufferListener {

    void onBuffer(BufferEvent event);
}
