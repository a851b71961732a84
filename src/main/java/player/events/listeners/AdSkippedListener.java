package player.events.listeners;

import player.events.AdCreativeTagEvent;

/**
 * Hears AdEventType.AD_SKIPPED ("adSkipped") from AdEventSource.
 */
public interface AdSkippedListener {

    void onAdSkipped(AdCreativeTagEvent event);
}
