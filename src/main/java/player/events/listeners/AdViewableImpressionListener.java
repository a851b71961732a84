package player.events.listeners;

import player.events.AdScheduleEvent;

/**
 * Hears AdEventType.AD_VIEWABLE_IMPRESSION ("adViewableImpression") from AdEventSource.
 */
public interface AdViewableImpressionListener {

    void onAdViewableImpression(AdScheduleEvent event);
}
