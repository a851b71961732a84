/*
 * Reports an ad pause, carrying the creative type, the player states before and after, the tag and
 * a PauseReason; each value is set once by the constructor and only read back.
 */
package player.events;

import player.AdsManager2;
import player.PauseReason;
import player.PlayerState;

/**
 * The ad was paused.
 */
public final class AdPauseEvent extends PlayerEvent {

    private final String creativeType;
    /**
     * The old and new states let a listener see the transition, for example from PLAYING to
     * PAUSED.
     */
    private final PlayerState newState;
    private final PlayerState oldState;
    private final String tag;
    private final PauseReason pauseReason;

    /**
     * newState comes before oldState; both have the same type, so passing them in swapped order
     * compiles.
     */
    public AdPauseEvent(AdsManager2 player, String creativeType, PlayerState newState, PlayerState oldState,
                        String tag, PauseReason pauseReason) {
        super(player);
        this.creativeType = creativeType;
        this.newState = newState;
        this.oldState = oldState;
        this.tag = tag;
        this.pauseReason = pauseReason;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public PlayerState getNewState() {
        return newState;
    }

    public PlayerState getOldState() {
        return oldState;
    }

    public String getTag() {
        return tag;
    }

    public PauseReason getPauseReason() {
        return pauseReason;
    }
}
