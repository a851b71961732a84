package player.events;

import player.AdsManager2;
import sdk.api.media.core.models.ads.AdClient;

/**
 * The viewer clicked the ad; it carries what an ad creative's status event carries.
 */
public final class AdClickEvent extends AdCreativeStatusEvent {

    public AdClickEvent(AdsManager2 player, AdClient client, String tag, String creativeType) {
        super(player, client, tag, creativeType);
    }
}
