package com.longtailvideo.jwplayer.player;

import java.util.Locale;

import app.player.events2.ModuleLoader;
import player.events.PlayerEvent;
import sdk.core.base.web.events.source.ProgressEventSource;
import sdk.core.base.web.events.type.PlaylistTransitionEventType;

/**
 * Holds the playlist controller, {@link Controller}.
 */
public final class Playlists {

    private Playlists() {
    }

    /**
     * Moves the page's player to another playlist item. The native side hears of the change first
     * (PLAYLIST_ITEM_TRANSITION on the progress source), so what it tracks of the current item
     * counts as a transition until the new item starts.
     */
    public static final class Controller {
        private final ModuleLoader page;
        private final ProgressEventSource transitions;

        public Controller(ModuleLoader page, ProgressEventSource transitions) {
            this.page = page;
            this.transitions = transitions;
        }

        public void selectItem(int index) {
            // The transition carries no data; the source drops null events, hence an empty one.
            transitions.onEvent(PlaylistTransitionEventType.PLAYLIST_ITEM_TRANSITION, new PlayerEvent(null) {
            });
            page.load(String.format(Locale.US, "playerInstance.playlistItem(%d);", index), true, true);
        }
    }
}
