package player.events.listeners;

import player.events.PlaylistCompleteEvent;

/**
 * Hears PlaylistEventType.PLAYLIST_COMPLETE ("playlistComplete") from ItemEventSource.
 */
public interface PlaylistCompleteListener {

    void onPlaylistComplete(PlaylistCompleteEvent event);
}
