/*
 * Single-method callback contract: onBeforePlay receives a BeforePlayEvent; extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.BeforePlayEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.BEFORE_PLAY ("beforePlay") from AdEventSource.
 */
public interface BeforePlayListener extends PlayerEventListener {

    void onBeforePlay(BeforePlayEvent event);
}
