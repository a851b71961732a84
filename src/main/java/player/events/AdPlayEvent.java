/*
 * Reports an ad starting or resuming play, carrying the creative type, the player states before
 * and after, the tag, the AdBreakSchedule and a PlayReason; all are set once by the constructor.
 */
package player.events;

import app.sdk.api.model.events.AdBreakSchedule;
import player.AdsManager2;
import player.PlayReason;
import player.PlayerState;

/**
 * The ad started or resumed playing.
 */
public final class AdPlayEvent extends PlayerEvent {

    private final String creativeType;
    /**
     * The new state is listed before the old one here as well; both are PlayerState, so a swap in
     * the call compiles.
     */
    private final PlayerState newState;
    private final PlayerState oldState;
    private final String tag;
    /**
     * The same AdBreakSchedule type that AdMetaEvent carries.
     */
    private final AdBreakSchedule adSchedule;
    /**
     * PlayReason has no name-matching method, unlike the PauseReason carried by AdPauseEvent.
     */
    private final PlayReason playReason;

    public AdPlayEvent(AdsManager2 player, String creativeType, PlayerState newState, PlayerState oldState,
                       String tag, AdBreakSchedule adSchedule, PlayReason playReason) {
        super(player);
        this.creativeType = creativeType;
        this.newState = newState;
        this.oldState = oldState;
        this.tag = tag;
        this.adSchedule = adSchedule;
        this.playReason = playReason;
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

    public AdBreakSchedule getAdSchedule() {
        return adSchedule;
    }

    public PlayReason getPlayReason() {
        return playReason;
    }
}
