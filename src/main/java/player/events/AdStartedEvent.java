/*
 * Reports that an ad has started, carrying only its tag and creative type.
 */
package player.events;

import player.AdsManager2;

/**
 * The ad has started.
 */
public final class AdStartedEvent extends PlayerEvent {

    private final String tag;
    private final String creativeType;

    /**
     * Takes tag before creativeType, the reverse of AdSkippedEvent.
     */
    public AdStartedEvent(AdsManager2 player, String tag, String creativeType) {
        super(player);
        this.tag = tag;
        this.creativeType = creativeType;
    }

    public String getTag() {
        return tag;
    }

    public String getCreativeType() {
        return creativeType;
    }
}
