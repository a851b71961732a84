/*
 * Reports an ad request, carrying its AdTiming, AdClient, an offset and a tag; all four are set
 * once by the constructor.
 */
package player.events;

import app.sdk.api.model.data.ads.AdTiming;
import player.AdsManager2;
import sdk.api.media.core.models.ads.AdClient;

/**
 * An ad was requested.
 */
public final class AdRequestEvent extends PlayerEvent {

    private final AdTiming timing;
    private final AdClient client;
    /**
     * The offset is kept as the String passed in; nothing here parses it into a number.
     */
    private final String offset;
    private final String tag;

    public AdRequestEvent(AdsManager2 player, AdTiming timing, AdClient client, String offset, String tag) {
        super(player);
        this.timing = timing;
        this.client = client;
        this.offset = offset;
        this.tag = tag;
    }

    public AdTiming getTiming() {
        return timing;
    }

    public AdClient getClient() {
        return client;
    }

    public String getOffset() {
        return offset;
    }

    public String getTag() {
        return tag;
    }
}
