/*
 * A single-method callback interface whose onError takes a PlaybackErrorEvent; it is a
 * PlayerEventListener subtype.
 */
package player.events.listeners;

import player.events.PlaybackErrorEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.ERROR ("error") from PlaybackEventSource.
 */
public interface ErrorListener extends PlayerEventListener {

    void onError(PlaybackErrorEvent event);
}
