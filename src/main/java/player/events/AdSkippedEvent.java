/*
 * Reports a skipped ad, carrying its AdClient, creative type and tag, each set once by the
 * constructor.
 */
package player.events;

import player.AdsManager2;
import sdk.api.media.core.models.ads.AdClient;

/**
 * The viewer skipped the ad.
 */
public final class AdSkippedEvent extends PlayerEvent {

    private final AdClient client;
    private final String creativeType;
    private final String tag;

    /**
     * Takes creativeType before tag, the reverse of the AdCreativeStatusEvent constructor, so
     * passing two Strings in swapped order compiles.
     */
    public AdSkippedEvent(AdsManager2 player, AdClient client, String creativeType, String tag) {
        super(player);
        this.client = client;
        this.creativeType = creativeType;
        this.tag = tag;
    }

    public AdClient getClient() {
        return client;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getTag() {
        return tag;
    }
}
