/*
 * Declares onPlaylistItem, taking a PlaylistItemEvent, as its only method; the interface extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.PlaylistItemEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaylistEventType.PLAYLIST_ITEM ("playlistItem") from PlaylistEventSource.
 */
public interface PlaylistItemListener extends PlayerEventListener {

    void onPlaylistItem(PlaylistItemEvent event);
}
