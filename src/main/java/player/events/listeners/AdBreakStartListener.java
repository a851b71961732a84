/*
 * Callback contract with one method, onAdBreakStart, receiving an AdBreakStartEvent under the
 * PlayerEventListener type.
 */
package player.events.listeners;

import player.events.AdBreakStartEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_BREAK_START ("adBreakStart") from AdEventSource.
 */
public interface AdBreakStartListener extends PlayerEventListener {

    void onAdBreakStart(AdBreakStartEvent event);
}
