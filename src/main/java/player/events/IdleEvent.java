/*
 * Immutable idle notification that keeps the state supplied as oldState and returns it unchanged
 * from getOldState.
 */
package player.events;

import player.AdsManager2;
import player.PlayerState;

/**
 * The player went idle.
 */
public final class IdleEvent extends PlayerEvent {

    private final PlayerState oldState;

    public IdleEvent(AdsManager2 player, PlayerState oldState) {
        super(player);
        this.oldState = oldState;
    }

    public PlayerState getOldState() {
        return oldState;
    }
}
