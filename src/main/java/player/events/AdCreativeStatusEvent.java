/*
 * A base event holding an AdClient, a tag and a creative type; the class is not final, and
 * AdClickEvent extends it to reuse these three fields and getters without adding any of its own.
 */
package player.events;

import player.AdsManager2;
import sdk.api.media.core.models.ads.AdClient;

/**
 * The ad has played to its end.
 */
public class AdCreativeStatusEvent extends PlayerEvent {

    private final AdClient client;
    private final String tag;
    private final String creativeType;

    public AdCreativeStatusEvent(AdsManager2 player, AdClient client, String tag, String creativeType) {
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
