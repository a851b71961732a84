/*
 * Single-method callback contract: onAdTime receives an AdTimeEvent; extends PlayerEventListener.
 */
package player.events.listeners;

import player.events.AdTimeEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_TIME ("adTime") from AdEventSource.
 */
public interface AdTimeListener extends PlayerEventListener {

    void onAdTime(AdTimeEvent event);
}
