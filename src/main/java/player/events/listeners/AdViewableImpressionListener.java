/*
 * One-method callback contract extending PlayerEventListener; onAdViewableImpression is handed an
 * AdViewableImpressionEvent for each notification it hears.
 */
package player.events.listeners;

import player.events.AdViewableImpressionEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_VIEWABLE_IMPRESSION ("adViewableImpression") from AdEventSource.
 */
public interface AdViewableImpressionListener extends PlayerEventListener {

    void onAdViewableImpression(AdViewableImpressionEvent event);
}
