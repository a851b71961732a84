/*
 * Routes playlist events to the app's listeners. For each listener the base class holds under a
 * PlaylistEventType, call runs on the handler's thread and casts the listener and event to the
 * pair that type names.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.PlaylistItemEvent;
import player.events.PlayerEvent;
import player.events.PlaylistCompleteEvent;
import player.events.PlaylistEvent;
import player.events.listeners.PlaylistCompleteListener;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.PlaylistListener;
import sdk.core.base.web.events.type.PlaylistEventType;

/**
 * Hands the playlist events (PlaylistEventType) to the listeners registered for each type.
 */
public final class PlaylistEventSource extends PlayerEventSource {

    public PlaylistEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((PlaylistEventType) type) {
            case PLAYLIST:
                ((PlaylistListener) listener).onPlaylist((PlaylistEvent) event);
                break;
            // The item callback receives a PlaylistItemEvent. The item transition raised on the
            // native side goes through ProgressEventSource instead, under its own type.
            case PLAYLIST_ITEM:
                ((PlaylistItemListener) listener).onPlaylistItem((PlaylistItemEvent) event);
                break;
            case PLAYLIST_COMPLETE:
                ((PlaylistCompleteListener) listener).onPlaylistComplete((PlaylistCompleteEvent) event);
                break;
            default:
                // Other types are dropped.
                break;
        }
    }
}
