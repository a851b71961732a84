/*
 * Declares the callback contract for receiving playlist events as a kind of player listener.
 */
package player.events.listeners;

import player.events.PlaylistEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PlaylistEventType.PLAYLIST ("playlist") from PlaylistEventSource.
 */
public interface PlaylistListener extends PlayerEventListener {

    /**
     * Implementations handle each delivered playlist event here.
     */
    void onPlaylist(PlaylistEvent event);
}
