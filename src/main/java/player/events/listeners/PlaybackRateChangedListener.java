package player.events.listeners;

import player.events.PlaybackRateChangedEvent;

/**
 * Hears ErrorLevelEvent.PLAYBACK_RATE_CHANGED ("playbackRateChanged") from PlaybackEventSource.
 */
public interface PlaybackRateChangedListener {

    void onPlaybackRateChanged(PlaybackRateChangedEvent event);
}
