/*
 * Declares one callback, onWarning, taking a WarningEvent; ErrorListener declares the separate
 * onError callback.
 */
package player.events.listeners;

import player.events.WarningEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.WARNING ("warning") from PlaybackEventSource.
 */
public interface WarningListener extends PlayerEventListener {

    void onWarning(WarningEvent event);
}
