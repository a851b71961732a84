package player.events.listeners;

import player.events.AdDetailsEvent;

/**
 * Hears AdEventType.AD_IMPRESSION ("adImpression") from AdEventSource.
 */
public interface AdImpressionListener {

    void onAdImpression(AdDetailsEvent event);
}
