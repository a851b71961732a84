package player.events.listeners;

import player.events.AdErrorEvent;

/**
 * Hears AdEventType.AD_ERROR ("adError") from AdEventSource.
 */
public interface AdErrorListener {

    void onAdError(AdErrorEvent event);
}
