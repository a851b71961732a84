package player.events.listeners;

import player.events.WarningEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears ErrorLevelEvent.WARNING ("warning") from PlaybackEventSource.
 */
public interface WarningListener extends PlayerEventListener {

    void onWarning(WarningEvent event);
}
