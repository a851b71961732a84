package app.player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import app.player.core.api.config.PlayerConfig;
import player.events.AdBreakInfo;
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
import sdk.core.base.web.events.source.FullscreenHost;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.ItemEventSource;
import sdk.core.base.web.events.source.SessionTracker;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.CastEventType;
import webview.events.ErrorLevelEvent;
import sdk.core.base.web.events.type.FullscreenAction;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SetupEvent;
import app.playback.ExoVideoPlayer;

/**
 * Publishes title, description and image for the current item and decides when the info overlay is
 * attached. An audio-only provider or fullscreen keeps it attached.
 */
public final class MediaInfoViewModel extends BaseViewModel
        implements BufferListener, PlaylistCompleteListener, ReadyListener, FullscreenListener,
        PlayListener, BeforePlayListener, PlaylistItemListener, CastListener, SetupErrorListener {


    private s<String> descriptionData;
    private PlaybackEventSource mediaEvents;
    private CastEventSource castEvents;
    private ItemEventSource playlistEvents;
    private AdEventSource adEvents;
    private SessionTracker sessionTracker;
    private FullscreenEventSource fullscreenEvents;
    private PlayerController playerController;
    private s<String> imageUrlData;
    private s<String> titleData;
    private s<Boolean> durationData;
    private s<Boolean> posterData;

    private boolean inFullscreen = false;
    private boolean autoPlay;

    public MediaInfoViewModel(PlayerController playerController, PlaybackEventSource mediaEvents,
            ItemEventSource playlistEvents, SessionTracker sessionTracker, FullscreenHost fullscreenHost,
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

        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        mediaEvents.addListener(ErrorLevelEvent.PLAY, this);
        mediaEvents.addListener(ErrorLevelEvent.BUFFER, this);

        sessionTracker.addListener(SetupEvent.READY, this);
        sessionTracker.addListener(SetupEvent.SETUP_ERROR, this);

        adEvents.addListener(AdEventType.BEFORE_PLAY, this);
        fullscreenEvents.addListener(FullscreenAction.FULLSCREEN, this);
        castEvents.addListener(CastEventType.CAST, this);
    }

    @Override
    public final void onCast(CastEvent info) {
        // Duration and poster are hidden while the ad status is active and shown otherwise. This
        // replaces the config values set in bind.
        this.durationData.m(!info.isActive());
        this.posterData.m(!info.isActive());
    }

    @Override
    public final void unbind() {
        super.unbind();

        // Mirrors the ten subscriptions made in bind, in a different order.
        mediaEvents.removeListener(ErrorLevelEvent.PLAY, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);

        sessionTracker.removeListener(SetupEvent.READY, this);
        sessionTracker.removeListener(SetupEvent.SETUP_ERROR, this);

        adEvents.removeListener(AdEventType.BEFORE_PLAY, this);
        mediaEvents.removeListener(ErrorLevelEvent.BUFFER, this);

        fullscreenEvents.removeListener(FullscreenAction.FULLSCREEN, this);
        castEvents.removeListener(CastEventType.CAST, this);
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
    public final void onPlaylistComplete(PlaylistCompleteEvent event) {
        // Assumes the active provider is an ExoVideoPlayer. Any other type throws
        // ClassCastException.
        super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.mediaPlayer).getActiveProvider()).hasOnlyAudio() || this.inFullscreen);
    }

    @Override
    public final void onReady(ReadyEvent event) {
        super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.mediaPlayer).getActiveProvider()).hasOnlyAudio() || this.inFullscreen);
    }

    @Override
    public final void onPlay(PlayEvent event) {
        // Play always attaches.
        super.setAttached(true);
    }

    @Override
    public final void onBeforePlay(BeforePlayEvent event) {
        // Pause attaches only when autoplay is off.
        super.setAttached(!this.autoPlay);
    }

    @Override
    public final void onBuffer(BufferEvent event) {
        // Like state changes, buffering keeps the overlay in fullscreen.
        super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.mediaPlayer).getActiveProvider()).hasOnlyAudio() || this.inFullscreen);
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
    public final void onFullscreen(FullscreenEvent event) {
        this.inFullscreen = event.isFullscreen();
        // Entering fullscreen only sets the flag. On leaving, inFullscreen is false, so only
        // audio-only content keeps the overlay attached.
        if (!this.inFullscreen) {
            super.setAttached(((ExoVideoPlayer) ((ActiveProviderTracker) playerController.mediaPlayer).getActiveProvider()).hasOnlyAudio() || this.inFullscreen);
        }
    }

    @Override
    public final void onSetupError(SetupErrorEvent setupErrorInfo) {
        this.setAttached(false);
    }

}
