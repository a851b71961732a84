package player.events.listeners;

import player.events.AdCompanionsEvent;

/**
 * Hears AdEventType.AD_COMPANIONS ("adCompanions") from AdEventSource.
 */
public interface AdCompanionsListener {

    void onAdCompanions(AdCompanionsEvent event);
}
