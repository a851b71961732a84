/*
 * Single-method callback contract: onAudioTracks is given an AudioTracksEvent; extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.AudioTracksEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AudioEventType.AUDIO_TRACKS ("audioTracks") from AudioEventSource.
 */
public interface AudioTracksListener extends PlayerEventListener {

    void onAudioTracks(AudioTracksEvent event);
}
