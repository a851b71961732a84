package player.ui.controls.viewmodel;

import com.longtailvideo.jwplayer.player.g;

import java.util.List;

import app.core.sdk.modules.store.ModuleStore;
import app.player.core.related.RelatedFeedController;
import app.player.events.PlaybackStateTracker;
import app.player.events2.PlayerController;
import app.player.viewmodel.BaseViewModel;
import app.player.control.Player2;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.FullscreenHost;
import sdk.core.base.web.events.source.ItemEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.ViewabilityEventSource;

/**
 * The playlist panel. Its showing and hiding are reported to the related feed (listController),
 * with the way the user opened or closed it.
 */
public final class PlaylistCallback extends BaseViewModel {

    /** The related feed, told when the panel shows and goes. */
    public final RelatedFeedController listController;
    private final g.c playlist;
    /** The control bar, center controls and next-up models, which give way to the panel. */
    private final List models;

    public PlaylistCallback(ModuleStore moduleStore, PlaybackStateTracker itemState, FullscreenHost fullscreenHost,
                            ItemEventSource playlistEvents, ViewabilityEventSource viewableEvents,
                            PlaybackEventSource playerEvents, FullscreenEventSource fullscreenEvents,
                            PlayerController playerController, g.c playlist,
                            app.player.events2.PlaybackStateTracker playbackState, List models,
                            RelatedFeedController relatedFeed, Player2 player) {
        super(fullscreenHost);
        this.playlist = playlist;
        this.models = models;
        this.listController = relatedFeed;
    }

    /** The panel was shown: method is how it was opened, ui where. */
    public void setState(String method, String ui) {
        this.listController.sendVisibilityEvent(true, method);
    }

    /** Plays the item picked in the panel. */
    public void selectItem(int index) {
        this.playlist.selectItem(index);
    }
}
