package player.events.listeners;

import player.events.AdPlayEvent;

/**
 * Hears AdEventType.AD_PLAY ("adPlay") from AdEventSource.
 */
public interface AdPlayListener {

    void onAdPlay(AdPlayEvent event);
}
