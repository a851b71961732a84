package player.ui.controls.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.longtailvideo.jwplayer.player.Playlists;

import java.util.List;

import app.core.sdk.modules.store.ModuleStore;
import app.core.util.view.ViewUtils;
import app.player.core.related.RelatedFeedController;
import app.player.events.PlaybackStateTracker;
import app.player.events2.PlayerController;
import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.NextUpViewModel;
import app.player.control.ControllablePlayer;
import app.player.core.api.config.PlayerConfig;
import player.events.PlaylistItemEvent;
import player.events.PlaylistEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.PlaylistListener;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.ViewabilityEventSource;
import sdk.core.base.web.events.type.PlaylistEventType;

/**
 * The playlist panel. Its showing and hiding are reported to the related feed (relatedFeed),
 * with the way the user opened or closed it. It holds the page's playlist and the index of the item
 * playing; its action is the next-up countdown.
 */
public final class PlaylistViewModel extends BaseViewModel implements PlaylistListener, PlaylistItemListener {

    /** The related feed, told when the panel shows and goes. */
    public final RelatedFeedController relatedFeed;
    private final Playlists.Controller playlist;
    /** The control bar, center controls and next-up models, which give way to the panel. */
    private final List models;
    private final PlaylistEventSource playlistEvents;
    private final MutableLiveData items = new MutableLiveData();
    private final MutableLiveData currentIndex = new MutableLiveData(0);

    public PlaylistViewModel(ModuleStore moduleStore, PlaybackStateTracker itemState, ControlsEventSource controlsHost,
                            PlaylistEventSource playlistEvents, ViewabilityEventSource viewableEvents,
                            PlaybackEventSource playerEvents, FullscreenEventSource fullscreenEvents,
                            PlayerController playerController, Playlists.Controller playlist,
                            app.player.events2.PlaybackStateTracker playbackState, List models,
                            RelatedFeedController relatedFeed, ControllablePlayer player) {
        super(controlsHost);
        this.playlist = playlist;
        this.models = models;
        this.relatedFeed = relatedFeed;
        this.playlistEvents = playlistEvents;
    }

    @Override
    public void bind(PlayerConfig playerConfig) {
        super.bind(playerConfig);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public void unbind() {
        super.unbind();
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    /**
     * While the panel is attached its models give way; when it goes they come back by their own
     * rules. They are told only when the panel comes or goes.
     */
    @Override
    public void setAttached(Boolean attached) {
        boolean shown = Boolean.TRUE.equals(getAttachedState().getValue());
        super.setAttached(attached);
        if (shown != Boolean.TRUE.equals(attached)) {
            ViewUtils.setVisible(models, !shown);
        }
    }

    @Override
    public void onPlaylist(PlaylistEvent event) {
        items.setValue(event.getPlaylist());
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        currentIndex.setValue(event.getIndex());
    }

    /** The page's playlist. */
    public LiveData getItems() {
        return items;
    }

    /** The index of the item playing. */
    public LiveData getCurrentIndex() {
        return currentIndex;
    }

    /** The panel was shown: method is how it was opened, ui where. */
    public void reportShown(String method, String ui) {
        this.relatedFeed.sendVisibilityEvent(true, method);
    }

    /** Plays the item picked in the panel. */
    public void selectItem(int index) {
        this.playlist.selectItem(index);
    }

    /** Plays the item picked in the panel's reversed form, by its index in the playlist. */
    public void selectReversedItem(int index) {
        selectItem(index);
    }

    private NextUpViewModel nextUp() {
        return (NextUpViewModel) models.get(2);
    }

    /** Whether the next-up countdown runs. */
    public LiveData<Boolean> getActionRunning() {
        return nextUp().getAttachedState();
    }

    /** The seconds the countdown has left. */
    public int getActionStart() {
        Integer secondsLeft = (Integer) nextUp().getProgressData().getValue();
        return secondsLeft != null ? secondsLeft : 0;
    }

    /** The index of the item the countdown plays. */
    public int getActionEnd() {
        List playlist = (List) items.getValue();
        int next = (Integer) currentIndex.getValue() + 1;
        return playlist != null && next < playlist.size() ? next : 0;
    }

    /** The title of the item the countdown plays. */
    public LiveData<String> getActionLabel() {
        return nextUp().getTitleData();
    }
}
