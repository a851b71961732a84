/*
 * Immutable pause notification holding the state before the pause and the PauseReason given by its
 * creator; both fields are set once and returned as stored.
 */
package player.events;

import player.AdsManager2;
import player.PauseReason;
import player.PlayerState;

/**
 * Playback was paused.
 */
public final class PauseEvent extends PlayerEvent {

    private final PlayerState oldState;
    private final PauseReason pauseReason;

    public PauseEvent(AdsManager2 player, PlayerState oldState, PauseReason pauseReason) {
        super(player);
        this.oldState = oldState;
        this.pauseReason = pauseReason;
    }

    public PlayerState getOldState() {
        return oldState;
    }

    public PauseReason getPauseReason() {
        return pauseReason;
    }
}
