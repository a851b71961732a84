package player.events.listeners;

import player.events.ErrorReport;

/**
 * Hears ErrorLevelEvent.ERROR ("error") from PlaybackEventSource.
 */
public interface ErrorListener {

    void onError(ErrorReport event);
}
