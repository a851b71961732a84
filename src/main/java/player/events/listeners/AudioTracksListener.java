package player.events.listeners;

import player.events.AudioTracksEvent;

/**
 * Hears AudioEventType.AUDIO_TRACKS ("audioTracks") from AudioEventSource.
 */
public interface AudioTracksListener {

    void onAudioTracks(AudioTracksEvent event);
}
