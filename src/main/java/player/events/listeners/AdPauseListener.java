/*
 * One-method callback contract whose onAdPause receives an AdPauseEvent; extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.AdPauseEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_PAUSE ("adPause") from AdEventSource.
 */
public interface AdPauseListener extends PlayerEventListener {

    void onAdPause(AdPauseEvent event);
}
