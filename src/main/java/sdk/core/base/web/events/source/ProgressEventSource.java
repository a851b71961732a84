package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.PlayerEvent;
import player.events.SeekRangeEvent;
import player.events.listeners.PlaylistItemTransitionListener;
import player.events.listeners.SeekRangeListener;
import sdk.core.base.web.events.type.PlaylistTransitionEventType;
import sdk.core.base.web.events.type.SeekRangeEventType;

/**
 * Hands the events the native side raises itself, the seekable range and the change of playlist
 * item, to the listeners registered for each type.
 */
public final class ProgressEventSource extends PlayerEventSource {

    public ProgressEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        if (type == SeekRangeEventType.SEEK_RANGE) {
            ((SeekRangeListener) listener).onSeekRange((SeekRangeEvent) event);
        } else if (type == PlaylistTransitionEventType.PLAYLIST_ITEM_TRANSITION) {
            ((PlaylistItemTransitionListener) listener).onPlaylistItemTransition();
        }
    }
}
