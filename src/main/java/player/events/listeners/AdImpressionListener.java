package player.events.listeners;

import player.events.AdDetailsEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_IMPRESSION ("adImpression") from AdEventSource.
 */
public interface AdImpressionListener extends PlayerEventListener {

    void onAdImpression(AdDetailsEvent event);
}
