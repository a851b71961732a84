package player.events.listeners;

import player.events.AdScheduleEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_VIEWABLE_IMPRESSION ("adViewableImpression") from AdEventSource.
 */
public interface AdViewableImpressionListener extends PlayerEventListener {

    void onAdViewableImpression(AdScheduleEvent event);
}
