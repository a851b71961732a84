/*
 * Single-method callback contract extending PlayerEventListener for ad completion.
 */
package player.events.listeners;

import player.events.AdCreativeStatusEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_COMPLETE ("adComplete") from AdEventSource.
 */
public interface AdCompleteListener extends PlayerEventListener {

    /**
     * Takes the shared AdCreativeStatusEvent type rather than a completion-specific class.
     */
    void onAdComplete(AdCreativeStatusEvent event);
}
