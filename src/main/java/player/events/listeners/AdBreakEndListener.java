package player.events.listeners;

import player.events.AdBreakEndEvent;

/**
 * Hears AdEventType.AD_BREAK_END ("adBreakEnd") from AdEventSource.
 */
public interface AdBreakEndListener {

    void onAdBreakEnd(AdBreakEndEvent event);
}
