package player.events.listeners;

import player.events.WarningReport;

/**
 * Hears ErrorLevelEvent.WARNING ("warning") from PlaybackEventSource.
 */
public interface WarningListener {

    void onWarning(WarningReport event);
}
