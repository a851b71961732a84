package player.events;

import player.AdsManager2;
import sdk.api.media.core.models.ads.AdClient;

/**
 * The viewer clicked the ad.
 */
public final class AdClickEvent extends PlayerEvent {

    private final AdClient client;
    private final String tag;
    private final String creativeType;

    public AdClickEvent(AdsManager2 player, AdClient client, String tag, String creativeType) {
        super(player);
        this.client = client;
        this.tag = tag;
        this.creativeType = creativeType;
    }

    public AdClient getClient() {
        return client;
    }

    public String getTag() {
        return tag;
    }

    public String getCreativeType() {
        return creativeType;
    }
}
