package player.events.listeners;

import player.events.CompleteEvent;

/**
 * Hears ErrorLevelEvent.COMPLETE ("complete") from PlaybackEventSource.
 */
public interface CompleteListener {

    void onComplete(CompleteEvent event);
}
