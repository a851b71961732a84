package player.events.listeners;

import player.events.AdBreakStateEvent;

/**
 * Hears AdEventType.AD_BREAK_IGNORED ("adBreakIgnored") from AdEventSource.
 */
public interface AdBreakIgnoredListener {

    void onAdBreakIgnored(AdBreakStateEvent event);
}
