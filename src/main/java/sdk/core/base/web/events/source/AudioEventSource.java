/*
 * Routes audio track events to the app's listeners. The base class finds the listeners registered
 * for an AudioEventType and calls call for each one on the handler's thread, and call casts the
 * listener and event to the matching pair.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.AudioTrackChangedEvent;
import player.events.AudioTracksEvent;
import player.events.PlayerEvent;
import player.events.listeners.AudioTrackChangedListener;
import player.events.listeners.AudioTracksListener;
import sdk.core.base.web.events.type.AudioEventType;

/**
 * Hands the audio track events (AudioEventType) to the listeners registered for each type.
 */
public final class AudioEventSource extends PlayerEventSource {

    public AudioEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((AudioEventType) type) {
            case AUDIO_TRACKS:
                ((AudioTracksListener) listener).onAudioTracks((AudioTracksEvent) event);
                break;
            case AUDIO_TRACK_CHANGED:
                ((AudioTrackChangedListener) listener).onAudioTrackChanged((AudioTrackChangedEvent) event);
                break;
            // Any other audio type is dropped without calling the listener.
            default:
                break;
        }
    }
}
