/*
 * Immutable value carrying a buffering notification: the constructor stores the prior player state
 * and the buffering reason, and the two getters return them unchanged.
 */
package player.events;

import player.AdsManager2;
import player.PlayerState;

/**
 * Playback is buffering.
 */
public final class BufferEvent extends PlayerEvent {

    private final PlayerState oldState;
    private final BufferReason bufferReason;

    public BufferEvent(AdsManager2 player, PlayerState oldState, BufferReason bufferReason) {
        super(player);
        this.oldState = oldState;
        this.bufferReason = bufferReason;
    }

    public PlayerState getOldState() {
        return oldState;
    }

    public BufferReason getBufferReason() {
        return bufferReason;
    }
}
