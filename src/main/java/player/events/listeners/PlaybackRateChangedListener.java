/*
 * A PlayerEventListener subtype with a single method, onPlaybackRateChanged, whose parameter is
 * the PlaybackRateChangedEvent to act on.
 */
package player.events.listeners;

import player.events.PlaybackRateChangedEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaybackEventType.PLAYBACK_RATE_CHANGED ("playbackRateChanged") from PlaybackEventSource.
 */
public interface PlaybackRateChangedListener extends PlayerEventListener {

    void onPlaybackRateChanged(PlaybackRateChangedEvent event);
}
