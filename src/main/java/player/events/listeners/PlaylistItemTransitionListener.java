/*
 * Unlike the other listeners in this package, onPlaylistItemTransition takes no event argument, so
 * handlers receive no payload.
 */
package player.events.listeners;

import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaylistTransitionEventType.PLAYLIST_ITEM_TRANSITION from ProgressEventSource.
 */
public interface PlaylistItemTransitionListener extends PlayerEventListener {

    void onPlaylistItemTransition();
}
