package player.events.listeners;

/**
 * Hears PlaylistTransitionEventType.PLAYLIST_ITEM_TRANSITION from ProgressEventSource.
 */
public interface PlaylistItemTransitionListener {

    void onPlaylistItemTransition();
}
