package app.player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import app.api.configuration.PlayerConfig;
import app.api.events.AdBreakInfo;
import app.api.events.AdStatus;
import app.api.events.BufferEvent;
import app.api.events.FullscreenEvent;
import app.api.events.PauseEvent;
import app.api.events.PlayEvent;
import app.api.events.PlayerStateEvent;
import app.api.events.SetupErrorInfo;
import app.api.events.StateEvent;
import app.api.events.listeners.AdMetadataListener;
import app.api.events.listeners.AdStatusListener;
import app.api.events.listeners.BufferListener;
import app.api.events.listeners.ErrorEventListener;
import app.api.events.listeners.IdleListener;
import app.api.events.listeners.PageStateListener;
import app.api.events.listeners.PlayListener;
import app.api.events.listeners.PlayerStateListener;
import app.api.events.listeners.PlaylistListener;
import app.player.javascript.ActiveProviderTracker;
import app.player.events2.PlayerController;
import core.player.events.sources.AdEventSource;
import core.player.events.sources.CastEventSource;
import core.player.events.sources.FullscreenEventSource;
import core.player.events.sources.FullscreenHost;
import core.player.events.sources.MediaEventSource;
import core.player.events.sources.PlaylistEventSource;
import core.player.events.sources.SessionTracker;
import core.player.events.types.AdEventType;
import core.player.events.types.CastEventType;
import core.player.events.types.ErrorLevelEvent;
import core.player.events.types.FullscreenAction;
import core.player.events.types.PlaylistEventType;
import core.player.events.types.SetupEvent;
import app.playback.ExoVideoPlayer;

/**
 * Publishes title, description and image for the current item and decides when the info overlay is
 * attached. An audio-only provider or fullscreen keeps it attached.
 */
public final class MediaInfoViewModel extends BaseViewModel
        implements BufferListener, PlaylistListener, PlayerStateListener, PageStateListener,
        PlayListener, IdleListener, AdMetadataListener, AdStatusListener, ErrorEventListener {


    private s<String> descriptionData;
    private MediaEventSource mediaEvents;
    private CastEventSource castEvents;
    private PlaylistEventSource playlistEvents;
    private AdEventSource adEvents;
    private SessionTracker sessionTracker;
    private FullscreenEventSource fullscreenEvents;
    private PlayerController playerController;
    private s<String> imageUrlData;
    private s<String> titleData;
    private s<Boolean> durationData;
    private s<Boolean> posterData;

    private boolean forcedPlay = false;
    private boolean autoPlay;

    public MediaInfoViewModel(PlayerController playerController, MediaEventSource mediaEvents,
            PlaylistEventSource playlistEvents, SessionTracker sessionTracker, FullscreenHost fullscreenHost,
            AdEventSource adEvents, FullscreenEventSource fullscreenEvents, CastEventSource castEvents) {

        super(fullscreenHost);

        this.mediaEvents = mediaEvents;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.sessionTracker = sessionTracker;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.playerController = playerController;

        this.titleData = new s<>();
        this.descriptionData = new s<>();
        this.imageUrlData = new s<>();
        this.durationData = new s<>();
        this.posterData = new s<>();
    }

    @Override
    public final void bind(PlayerConfig config) {
        super.bind(config);

        // Read once per bind. onPause attaches only when autoplay is off.
        this.autoPlay = config.isAutoPlay();

        // Empty strings until the first playlist item arrives.
        this.titleData.m("");
        this.descriptionData.m("");
        this.imageUrlData.m("");

        this.durationData.m(config.getDuration());
        this.posterData.m(config.getPoster());

        playlistEvents.subscribe(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.subscribe(PlaylistEventType.PLAYLIST_COMPLETE, this);
        mediaEvents.subscribe(ErrorLevelEvent.PLAY, this);
        mediaEvents.subscribe(ErrorLevelEvent.BUFFER, this);

        sessionTracker.subscribe(SetupEvent.READY, this);
        sessionTracker.subscribe(SetupEvent.SETUP_ERROR, this);

        adEvents.subscribe(AdEventType.BEFORE_PLAY, this);
        fullscreenEvents.subscribe(FullscreenAction.FULLSCREEN, this);
        castEvents.subscribe(CastEventType.CAST, this);
    }

    @Override
    public final void onAdStatus(AdStatus info) {
        // Duration and poster are hidden while the ad status is active and shown otherwise. This
        // replaces the config values set in bind.
        this.durationData.m(!info.isActive());
        this.posterData.m(!info.isActive());
    }

    @Override
    public final void unbind() {
        super.unbind();

        // Mirrors the ten subscriptions made in bind, in a different order.
        mediaEvents.unsubscribe(ErrorLevelEvent.PLAY, this);
        playlistEvents.unsubscribe(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.unsubscribe(PlaylistEventType.PLAYLIST_COMPLETE, this);

        sessionTracker.unsubscribe(SetupEvent.READY, this);
        sessionTracker.unsubscribe(SetupEvent.SETUP_ERROR, this);

        adEvents.unsubscribe(AdEventType.BEFORE_PLAY, this);
        mediaEvents.unsubscribe(ErrorLevelEvent.BUFFER, this);

        fullscreenEvents.unsubscribe(FullscreenAction.FULLSCREEN, this);
        castEvents.unsubscribe(CastEventType.CAST, this);
    }

    @Override
    public final void destroy() {
        super.destroy();
        mediaEvents = null;
        playlistEvents = null;
        adEvents = null;
        sessionTracker = null;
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
    public final void onStateChange(StateEvent event) {
        // Assumes the active provider is an ExoVideoPlayer. Any other type throws
        // ClassCastException.
        super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.mediaPlayer).getActiveProvider()).hasOnlyAudio() || this.forcedPlay);
    }

    @Override
    public final void onPlayerStateChange(PlayerStateEvent event) {
        super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.mediaPlayer).getActiveProvider()).hasOnlyAudio() || this.forcedPlay);
    }

    @Override
    public final void onPlay(PlayEvent event) {
        // Play always attaches.
        super.setAttached(true);
    }

    @Override
    public final void onPause(PauseEvent event) {
        // Pause attaches only when autoplay is off.
        super.setAttached(!this.autoPlay);
    }

    @Override
    public final void onBuffer(BufferEvent event) {
        // Unlike state changes, buffering ignores the fullscreen flag.
        super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.mediaPlayer).getActiveProvider()).hasOnlyAudio());
    }

    @Override
    public final void onPlaylistItem(AdBreakInfo info) {
        // The title comes from mediaId, the description from the item's title and the image from
        // link. Null fields become "".
        String mediaId = (info.getItem().mediaId != null) ? info.getItem().mediaId : "";
        String descr = (info.getItem().title != null) ? info.getItem().title : "";
        String imgUrl = (info.getItem().link != null) ? info.getItem().link : "";
        // Protocol-relative URLs are loaded over https
        if (imgUrl.startsWith("//")) {
            imgUrl = "https:" + imgUrl;
        }
        titleData.m(mediaId);
        descriptionData.m(descr);
        imageUrlData.m(imgUrl);
    }

    @Override
    public final void onFullscreenChange(FullscreenEvent event) {
        this.forcedPlay = event.isFullscreen();
        // Entering fullscreen only sets the flag. On leaving, forcedPlay is false, so only
        // audio-only content keeps the overlay attached.
        if (!this.forcedPlay) {
            super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.mediaPlayer).getActiveProvider()).hasOnlyAudio() || this.forcedPlay);
        }
    }

    @Override
    public final void onSetupError(SetupErrorInfo setupErrorInfo) {
        this.setAttached(false);
    }

}
