/*
 * Carries the AdBreakInfo list for an item together with its AdClient and a tag string; all three
 * are set once by the constructor and returned unchanged by the getters.
 */
package player.events;

import app.sdk.api.model.data.ads.AdBreakInfo;
import player.AdsManager2;
import sdk.api.media.core.models.ads.AdClient;

import java.util.List;

/**
 * The ad breaks scheduled for the item.
 */
public final class AdBreaksEvent extends PlayerEvent {

    private final AdClient client;
    private final List<AdBreakInfo> adBreaks;
    private final String tag;

    public AdBreaksEvent(AdsManager2 player, AdClient client, List<AdBreakInfo> adBreaks, String tag) {
        super(player);
        this.client = client;
        this.adBreaks = adBreaks;
        this.tag = tag;
    }

    public AdClient getClient() {
        return client;
    }

    /**
     * A null or empty list reaches listeners as it was passed, since the constructor stores
     * whatever it gets.
     */
    public List<AdBreakInfo> getAdBreaks() {
        return adBreaks;
    }

    public String getTag() {
        return tag;
    }
}
