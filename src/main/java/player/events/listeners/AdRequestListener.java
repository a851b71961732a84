package player.events.listeners;

import player.events.AdOffsetEvent;

/**
 * Hears AdEventType.AD_REQUEST ("adRequest") from AdEventSource.
 */
public interface AdRequestListener {

    void onAdRequest(AdOffsetEvent event);
}
