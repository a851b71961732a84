/*
 * Carries the Companion list of the current ad together with its tag; unlike the ad break events
 * it holds no AdClient, only these two values.
 */
package player.events;

import app.sdk.core.json.Companion;
import player.AdsManager2;

import java.util.List;

/**
 * The companion ads of the current ad.
 */
public final class AdCompanionsEvent extends PlayerEvent {

    private final String tag;
    private final List<Companion> companions;

    /**
     * The tag comes before the list in the argument order.
     */
    public AdCompanionsEvent(AdsManager2 player, String tag, List<Companion> companions) {
        super(player);
        this.tag = tag;
        this.companions = companions;
    }

    public String getTag() {
        return tag;
    }

    public List<Companion> getCompanions() {
        return companions;
    }
}
