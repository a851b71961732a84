/*
 * One-method callback contract whose onComplete receives a CompleteEvent; extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.CompleteEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.COMPLETE ("complete") from PlaybackEventSource.
 */
public interface CompleteListener extends PlayerEventListener {

    void onComplete(CompleteEvent event);
}
