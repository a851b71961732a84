package player.events.listeners;

import player.events.AdTimeEvent;

/**
 * Hears AdEventType.AD_TIME ("adTime") from AdEventSource.
 */
public interface AdTimeListener {

    void onAdTime(AdTimeEvent event);
}
