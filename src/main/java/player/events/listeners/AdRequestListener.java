package player.events.listeners;

import player.events.AdOffsetEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_REQUEST ("adRequest") from AdEventSource.
 */
public interface AdRequestListener extends PlayerEventListener {

    void onAdRequest(AdOffsetEvent event);
}
