/*
 * Single-method callback contract: onAdPlay is given an AdPlayEvent; extends PlayerEventListener.
 */
package player.events.listeners;

import player.events.AdPlayEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_PLAY ("adPlay") from AdEventSource.
 */
public interface AdPlayListener extends PlayerEventListener {

    void onAdPlay(AdPlayEvent event);
}
