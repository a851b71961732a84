/*
 * Callback contract whose single method, onAdCompanions, is given an AdCompanionsEvent; extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.AdCompanionsEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_COMPANIONS ("adCompanions") from AdEventSource.
 */
public interface AdCompanionsListener extends PlayerEventListener {

    void onAdCompanions(AdCompanionsEvent event);
}
