package player.events.listeners;

import player.events.AdBreakStartEvent;

/**
 * Hears AdEventType.AD_BREAK_START ("adBreakStart") from AdEventSource.
 */
public interface AdBreakStartListener {

    void onAdBreakStart(AdBreakStartEvent event);
}
