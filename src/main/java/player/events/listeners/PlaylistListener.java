package player.events.listeners;

import player.events.PlaylistEvent;

/**
 * Hears PlaylistEventType.PLAYLIST ("playlist") from ItemEventSource.
 */
public interface PlaylistListener {

    void onPlaylist(PlaylistEvent event);
}
