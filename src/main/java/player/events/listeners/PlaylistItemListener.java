package player.events.listeners;

import player.events.AdBreakInfo;

/**
 * Hears PlaylistEventType.PLAYLIST_ITEM ("playlistItem") from ItemEventSource.
 */
public interface PlaylistItemListener {

    void onPlaylistItem(AdBreakInfo event);
}
