package player.events.listeners;

import player.events.ErrorReport;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.ERROR ("error") from PlaybackEventSource.
 */
public interface ErrorListener extends PlayerEventListener {

    void onError(ErrorReport event);
}
