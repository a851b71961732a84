/*
 * One-method callback contract: onAdError receives an AdErrorEvent, under the PlayerEventListener
 * type.
 */
package player.events.listeners;

import player.events.AdErrorEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_ERROR ("adError") from AdEventSource.
 */
public interface AdErrorListener extends PlayerEventListener {

    void onAdError(AdErrorEvent event);
}
