/*
 * Callback contract with one method, onAudioTrackChanged, receiving an AudioTrackChangedEvent; the
 * interface extends PlayerEventListener.
 */
package player.events.listeners;

import player.events.AudioTrackChangedEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AudioEventType.AUDIO_TRACK_CHANGED ("audioTrackChanged") from AudioEventSource.
 */
public interface AudioTrackChangedListener extends PlayerEventListener {

    void onAudioTrackChanged(AudioTrackChangedEvent event);
}
