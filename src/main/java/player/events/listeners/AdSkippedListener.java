/*
 * One-method callback contract: onAdSkipped is handed an AdSkippedEvent; extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.AdSkippedEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_SKIPPED ("adSkipped") from AdEventSource.
 */
public interface AdSkippedListener extends PlayerEventListener {

    void onAdSkipped(AdSkippedEvent event);
}
