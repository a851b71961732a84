package player.events.listeners;

import player.events.AdTagEvent;

/**
 * Hears AdEventType.AD_STARTED ("adStarted") from AdEventSource.
 */
public interface AdStartedListener {

    void onAdStarted(AdTagEvent event);
}
