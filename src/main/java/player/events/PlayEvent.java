/*
 * Immutable play notification recording the earlier player state it is given, which getOldState
 * hands back unchanged.
 */
package player.events;

import player.AdsManager2;
import player.PlayerState;

/**
 * Playback started.
 */
public final class PlayEvent extends PlayerEvent {

    private final PlayerState oldState;

    public PlayEvent(AdsManager2 player, PlayerState oldState) {
        super(player);
        this.oldState = oldState;
    }

    public PlayerState getOldState() {
        return oldState;
    }
}
