package player.events.listeners;

import player.events.AdRequestInfo;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.FIRST_FRAME ("firstFrame") from PlaybackEventSource.
 */
public interface FirstFrameListener extends PlayerEventListener {

    void onFirstFrame(AdRequestInfo event);
}
