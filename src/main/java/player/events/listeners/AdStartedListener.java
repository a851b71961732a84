package player.events.listeners;

import player.events.AdTagEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_STARTED ("adStarted") from AdEventSource.
 */
public interface AdStartedListener extends PlayerEventListener {

    void onAdStarted(AdTagEvent event);
}
