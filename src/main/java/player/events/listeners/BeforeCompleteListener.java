/*
 * One-method callback contract whose onBeforeComplete receives a BeforeCompleteEvent; extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.BeforeCompleteEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.BEFORE_COMPLETE ("beforeComplete") from AdEventSource.
 */
public interface BeforeCompleteListener extends PlayerEventListener {

    void onBeforeComplete(BeforeCompleteEvent event);
}
