/*
 * Callback contract with a single method, onAdImpression, handed an AdImpressionEvent; extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.AdImpressionEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_IMPRESSION ("adImpression") from AdEventSource.
 */
public interface AdImpressionListener extends PlayerEventListener {

    void onAdImpression(AdImpressionEvent event);
}
