/*
 * Single-method callback contract extending PlayerEventListener; implementers are handed an
 * AdBreakIgnoredEvent for each ignored ad break they hear.
 */
package player.events.listeners;

import player.events.AdBreakIgnoredEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_BREAK_IGNORED ("adBreakIgnored") from AdEventSource.
 */
public interface AdBreakIgnoredListener extends PlayerEventListener {

    void onAdBreakIgnored(AdBreakIgnoredEvent event);
}
