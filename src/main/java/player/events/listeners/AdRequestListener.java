/*
 * Callback contract with one method, onAdRequest, receiving an AdRequestEvent under
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.AdRequestEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_REQUEST ("adRequest") from AdEventSource.
 */
public interface AdRequestListener extends PlayerEventListener {

    void onAdRequest(AdRequestEvent event);
}
