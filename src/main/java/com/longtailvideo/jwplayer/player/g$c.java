package com.longtailvideo.jwplayer.player;

import app.player.events2.ModuleLoader;
import sdk.core.base.web.events.source.ProgressEventSource;

/**
 * The playlist as the controls drive it: selecting an item asks the page's player to play it.
 * (The name, with its '$', is the one the player's files import.)
 */
public final class g$c {
    private final ModuleLoader page;
    public final ProgressEventSource progressEvents;

    public g$c(ModuleLoader page, ProgressEventSource progressEvents) {
        this.page = page;
        this.progressEvents = progressEvents;
    }

    /** Plays the playlist item at the index, counted from 0. */
    public void selectItem(int index) {
        page.load("playerInstance.playlistItem(" + index + ");", true, true);
    }
}
