/*
 * Single-method callback contract: onAdWarning receives an AdWarningEvent, under the
 * PlayerEventListener type.
 */
package player.events.listeners;

import player.events.AdWarningEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_WARNING ("adWarning") from AdEventSource.
 */
public interface AdWarningListener extends PlayerEventListener {

    void onAdWarning(AdWarningEvent event);
}
