/*
 * Implementers put their handling of a PlaylistCompleteEvent in onPlaylistComplete; the interface
 * has only that method and extends PlayerEventListener.
 */
package player.events.listeners;

import player.events.PlaylistCompleteEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaylistEventType.PLAYLIST_COMPLETE ("playlistComplete") from PlaylistEventSource.
 */
public interface PlaylistCompleteListener extends PlayerEventListener {

    void onPlaylistComplete(PlaylistCompleteEvent event);
}
