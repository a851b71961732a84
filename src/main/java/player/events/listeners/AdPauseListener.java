package player.events.listeners;

import player.events.AdPauseEvent;

/**
 * Hears AdEventType.AD_PAUSE ("adPause") from AdEventSource.
 */
public interface AdPauseListener {

    void onAdPause(AdPauseEvent event);
}
