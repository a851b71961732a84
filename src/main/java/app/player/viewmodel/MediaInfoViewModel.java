/*
 * Supplies the media info overlay with a title, description and image URL for the current playlist
 * item, plus two flags that decide whether duration and poster are shown. It also decides when the
 * overlay is attached. bind reads the autoplay, duration and poster settings from the config,
 * resets the strings and registers listeners on the playlist, playback, setup, ad, fullscreen and
 * cast sources. unbind removes that same set, and destroy nulls the sources, so unbind must come
 * before destroy. Ready, buffer, playlist-complete and leaving fullscreen share one rule: the
 * overlay stays attached only for audio-only content or while inFullscreen is set.
 */
package app.player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.player.core.api.config.PlayerConfig;
import player.events.PlaylistItemEvent;
import player.events.CastEvent;
import player.events.BufferEvent;
import player.events.FullscreenEvent;
import player.events.BeforePlayEvent;
import player.events.PlayEvent;
import player.events.ReadyEvent;
import player.events.SetupErrorEvent;
import player.events.PlaylistCompleteEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.CastListener;
import player.events.listeners.BufferListener;
import player.events.listeners.SetupErrorListener;
import player.events.listeners.BeforePlayListener;
import player.events.listeners.FullscreenListener;
import player.events.listeners.PlayListener;
import player.events.listeners.ReadyListener;
import player.events.listeners.PlaylistCompleteListener;
import app.player.javascript.ActiveProviderTracker;
import app.player.events2.PlayerController;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.CastEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.CastEventType;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.FullscreenEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SetupEventType;
import app.playback.ExoVideoPlayer;

public final class MediaInfoViewModel extends BaseViewModel
        implements BufferListener, PlaylistCompleteListener, ReadyListener, FullscreenListener,
        PlayListener, BeforePlayListener, PlaylistItemListener, CastListener, SetupErrorListener {


    private MutableLiveData<String> descriptionData;
    private PlaybackEventSource mediaEvents;
    private CastEventSource castEvents;
    private PlaylistEventSource playlistEvents;
    private AdEventSource adEvents;
    private SetupEventSource setupEvents;
    private FullscreenEventSource fullscreenEvents;
    private PlayerController playerController;
    private MutableLiveData<String> imageUrlData;
    private MutableLiveData<String> titleData;
    private MutableLiveData<Boolean> durationData;
    private MutableLiveData<Boolean> posterData;

    /**
     * Set only by onFullscreen. Before any fullscreen event it is false, so only audio-only
     * content keeps the overlay attached.
     */
    private boolean inFullscreen = false;
    /**
     * Copied from the config in bind and read only by onBeforePlay.
     */
    private boolean autoPlay;

    public MediaInfoViewModel(PlayerController playerController, PlaybackEventSource mediaEvents,
            PlaylistEventSource playlistEvents, SetupEventSource setupEvents, ControlsEventSource controlsHost,
            AdEventSource adEvents, FullscreenEventSource fullscreenEvents, CastEventSource castEvents) {

        super(controlsHost);

        this.mediaEvents = mediaEvents;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.setupEvents = setupEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.playerController = playerController;

        this.titleData = new MutableLiveData<>();
        this.descriptionData = new MutableLiveData<>();
        this.imageUrlData = new MutableLiveData<>();
        this.durationData = new MutableLiveData<>();
        this.posterData = new MutableLiveData<>();
    }

    @Override
    public final void bind(PlayerConfig config) {
        super.bind(config);

        // The config is read at bind time, so later config changes are not seen until the next
        // bind.
        this.autoPlay = config.isAutoPlay();

        this.titleData.setValue("");
        this.descriptionData.setValue("");
        this.imageUrlData.setValue("");

        // These start from the config but are overwritten by cast events.
        this.durationData.setValue(config.getDuration());
        this.posterData.setValue(config.getPoster());

        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        mediaEvents.addListener(PlaybackEventType.PLAY, this);
        mediaEvents.addListener(PlaybackEventType.BUFFER, this);

        setupEvents.addListener(SetupEventType.READY, this);
        setupEvents.addListener(SetupEventType.SETUP_ERROR, this);

        adEvents.addListener(AdEventType.BEFORE_PLAY, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        castEvents.addListener(CastEventType.CAST, this);
    }

    @Override
    public final void onCast(CastEvent info) {
        // Both flags follow the cast state and ignore the config values from bind. An active cast
        // gives false, hiding duration and poster, and an ended cast gives true.
        this.durationData.setValue(!info.isActive());
        this.posterData.setValue(!info.isActive());
    }

    @Override
    public final void unbind() {
        super.unbind();

        mediaEvents.removeListener(PlaybackEventType.PLAY, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);

        setupEvents.removeListener(SetupEventType.READY, this);
        setupEvents.removeListener(SetupEventType.SETUP_ERROR, this);

        adEvents.removeListener(AdEventType.BEFORE_PLAY, this);
        mediaEvents.removeListener(PlaybackEventType.BUFFER, this);

        fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        castEvents.removeListener(CastEventType.CAST, this);
    }

    @Override
    public final void destroy() {
        super.destroy();
        mediaEvents = null;
        playlistEvents = null;
        adEvents = null;
        setupEvents = null;
        fullscreenEvents = null;
        castEvents = null;
        playerController = null;
    }

    public final LiveData getDescriptionData() {
        return descriptionData;
    }

    public final LiveData getImageUrlData() {
        return imageUrlData;
    }

    public final LiveData getTitleData() {
        return titleData;
    }

    public final LiveData getPosterData() {
        return posterData;
    }

    public final LiveData getDurationData() {
        return durationData;
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent event) {
        // Relies on the tracker being an ActiveProviderTracker and its active provider an
        // ExoVideoPlayer; any other type throws ClassCastException at this cast.
        super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.providerTracker).getActiveProvider()).hasOnlyAudio() || this.inFullscreen);
    }

    @Override
    public final void onReady(ReadyEvent event) {
        // Ready applies the audio-only-or-fullscreen rule, so a video that is not fullscreen
        // starts with the overlay detached.
        super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.providerTracker).getActiveProvider()).hasOnlyAudio() || this.inFullscreen);
    }

    @Override
    public final void onPlay(PlayEvent event) {
        // Play attaches the overlay whatever the content or fullscreen state.
        super.setAttached(true);
    }

    @Override
    public final void onBeforePlay(BeforePlayEvent event) {
        // Inverts the config flag. With autoPlay false this calls setAttached(true); with autoPlay
        // true it detaches.
        super.setAttached(!this.autoPlay);
    }

    @Override
    public final void onBuffer(BufferEvent event) {
        // Like state changes, buffering keeps the overlay in fullscreen.
        super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.providerTracker).getActiveProvider()).hasOnlyAudio() || this.inFullscreen);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent info) {
        // The item's mediaId becomes the title, its title the description and its link the image
        // URL. Each null becomes an empty string, so observers never receive null from here.
        String mediaId = (info.getItem().mediaId != null) ? info.getItem().mediaId : "";
        String descr = (info.getItem().title != null) ? info.getItem().title : "";
        String imgUrl = (info.getItem().link != null) ? info.getItem().link : "";
        // Protocol-relative URLs are loaded over https
        if (imgUrl.startsWith("//")) {
            imgUrl = "https:" + imgUrl;
        }
        // All three values are replaced on every item, so fields missing from a new item clear the
        // previous item's text.
        titleData.setValue(mediaId);
        descriptionData.setValue(descr);
        imageUrlData.setValue(imgUrl);
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        // The flag is stored before the check, so later ready, buffer or complete events use the
        // new state.
        this.inFullscreen = event.isFullscreen();
        // Entering fullscreen only sets the flag. On leaving, inFullscreen is false, so only
        // audio-only content keeps the overlay attached.
        if (!this.inFullscreen) {
            super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.providerTracker).getActiveProvider()).hasOnlyAudio() || this.inFullscreen);
        }
    }

    @Override
    public final void onSetupError(SetupErrorEvent setupErrorInfo) {
        // A setup error detaches the overlay even for audio-only content or while in fullscreen.
        this.setAttached(false);
    }

}
