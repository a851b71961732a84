/*
 * A PlayerEventListener subtype with one method, onFirstFrame, which an implementer fills in to
 * handle a FirstFrameEvent.
 */
package player.events.listeners;

import player.events.FirstFrameEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.FIRST_FRAME ("firstFrame") from PlaybackEventSource.
 */
public interface FirstFrameListener extends PlayerEventListener {

    void onFirstFrame(FirstFrameEvent event);
}
