package player.events.listeners;

import player.events.WarningReport;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.WARNING ("warning") from PlaybackEventSource.
 */
public interface WarningListener extends PlayerEventListener {

    void onWarning(WarningReport event);
}
