package player.events.listeners;

import player.events.AdRequestInfo;

/**
 * Hears ErrorLevelEvent.FIRST_FRAME ("firstFrame") from PlaybackEventSource.
 */
public interface FirstFrameListener {

    void onFirstFrame(AdRequestInfo event);
}
