package player.events.listeners;

import player.events.BufferChangeEvent;

/**
 * Hears BufferEventType.BUFFER_CHANGE ("bufferChange") from BufferEventSource.
 */
public interface BufferChangeListener {

    void onBufferChange(BufferChangeEvent event);
}
