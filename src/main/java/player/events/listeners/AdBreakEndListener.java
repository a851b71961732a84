/*
 * Single-method callback contract: implementers get an AdBreakEndEvent through onAdBreakEnd, typed
 * under PlayerEventListener.
 */
package player.events.listeners;

import player.events.AdBreakEndEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_BREAK_END ("adBreakEnd") from AdEventSource.
 */
public interface AdBreakEndListener extends PlayerEventListener {

    void onAdBreakEnd(AdBreakEndEvent event);
}
