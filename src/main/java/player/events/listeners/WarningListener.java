package player.events.listeners;

import player.events.WarningReport;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears ErrorLevelEvent.WARNING ("warning") from PlaybackEventSource.
 */
public interface WarningListener extends PlayerEventListener {

    void onWarning(WarningReport event);
}
