/*
 * Single-method callback contract: onAdMeta receives an AdMetaEvent; extends PlayerEventListener.
 */
package player.events.listeners;

import player.events.AdMetaEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_META ("adMeta") from AdEventSource.
 */
public interface AdMetaListener extends PlayerEventListener {

    void onAdMeta(AdMetaEvent event);
}
