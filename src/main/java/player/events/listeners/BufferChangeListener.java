/*
 * Callback contract with one method, onBufferChange, handed a BufferChangeEvent under
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.BufferChangeEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears BufferEventType.BUFFER_CHANGE ("bufferChange") from BufferEventSource.
 */
public interface BufferChangeListener extends PlayerEventListener {

    void onBufferChange(BufferChangeEvent event);
}
