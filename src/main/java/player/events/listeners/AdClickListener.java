package player.events.listeners;

import player.events.AdClickEvent;

/**
 * Hears AdEventType.AD_CLICK ("adClick") from AdEventSource.
 */
public interface AdClickListener {

    void onAdClick(AdClickEvent event);
}
