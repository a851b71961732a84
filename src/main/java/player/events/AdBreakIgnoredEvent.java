/*
 * Holds the AdTiming and AdClient of an ad break that was ignored; both are final, set once by the
 * constructor and only read back through the two getters.
 */
package player.events;

import app.sdk.api.model.data.ads.AdTiming;
import player.AdsManager2;
import sdk.api.media.core.models.ads.AdClient;

/**
 * An ad break was ignored.
 */
public final class AdBreakIgnoredEvent extends PlayerEvent {

    private final AdTiming timing;
    private final AdClient client;

    public AdBreakIgnoredEvent(AdsManager2 player, AdTiming timing, AdClient client) {
        super(player);
        this.timing = timing;
        this.client = client;
    }

    public AdTiming getTiming() {
        return timing;
    }

    public AdClient getClient() {
        return client;
    }
}
