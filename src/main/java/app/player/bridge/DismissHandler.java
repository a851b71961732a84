package app.player.bridge;

import android.content.Context;

import app.player.control.PlayerControls;
import app.player.events2.LoaderHolder;
import app.player.events2.PlaybackStateTracker;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.SetupEventSource;

/**
 * Closes the ad on screen when the user dismisses the ad controls: the page's player leaves the
 * ad and content goes on.
 */
public final class DismissHandler {
    private final LoaderHolder page;

    public DismissHandler(Context context, PlayerControls controls, LoaderHolder page, AdEventSource adEvents,
                          PlaylistEventSource playlistEvents, SetupEventSource setupEvents, PlaybackStateTracker state) {
        this.page = page;
    }

    public void dismiss() {
        page.loader.load("playerInstance.skipAd();", true, true);
    }
}
