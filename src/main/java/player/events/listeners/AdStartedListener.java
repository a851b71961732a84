/*
 * Callback contract whose single method, onAdStarted, receives an AdStartedEvent; extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.AdStartedEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_STARTED ("adStarted") from AdEventSource.
 */
public interface AdStartedListener extends PlayerEventListener {

    void onAdStarted(AdStartedEvent event);
}
