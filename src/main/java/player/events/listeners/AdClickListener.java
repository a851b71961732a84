/*
 * One-method callback contract: onAdClick receives an AdClickEvent; the interface extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.AdClickEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_CLICK ("adClick") from AdEventSource.
 */
public interface AdClickListener extends PlayerEventListener {

    void onAdClick(AdClickEvent event);
}
