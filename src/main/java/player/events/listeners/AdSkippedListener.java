package player.events.listeners;

import player.events.AdCreativeTagEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_SKIPPED ("adSkipped") from AdEventSource.
 */
public interface AdSkippedListener extends PlayerEventListener {

    void onAdSkipped(AdCreativeTagEvent event);
}
