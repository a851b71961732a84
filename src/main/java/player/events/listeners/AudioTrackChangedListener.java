package player.events.listeners;

import player.events.AudioTrackChangedEvent;

/**
 * Hears AudioEventType.AUDIO_TRACK_CHANGED ("audioTrackChanged") from AudioEventSource.
 */
public interface AudioTrackChangedListener {

    void onAudioTrackChanged(AudioTrackChangedEvent event);
}
