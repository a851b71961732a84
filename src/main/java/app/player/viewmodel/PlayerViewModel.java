/*
 * Keeps the LiveData behind the player's control overlay: which buttons show (play, pause, next,
 * rewind, forward, replay, error, mute, cast controls and info), the item title and description,
 * and whether the controls are attached. The constructor only stores dependencies. bind seeds
 * every flag and subscribes this object to setup, playback, playlist, seek and time, ad,
 * fullscreen and cast events, and unbind removes those same subscriptions. Each handler rewrites a
 * group of flags for one player situation and sends attachment through the overridden setAttached,
 * which blocks the controls during item transitions and, while PLAYING, when the ad break view
 * model is not visible. Private flags such as playOnTap, isBuffering and the live and DVR duration
 * markers carry state between events and screen taps.
 */
package app.player.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.longtailvideo.jwplayer.player.Playlists;

import app.player.events2.PlayerController;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.CastEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.CastEventType;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.FullscreenEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import sdk.core.base.web.events.type.SetupEventType;
import app.playback.ExoVideoPlayer;
import app.player.core.pip.PictureInPictureController;
import player.PlayerState;
import app.player.core.api.config.PlayerConfig;
import player.events.AdBreakEndEvent;
import player.events.AdBreakStartEvent;
import player.events.BufferEvent;
import player.events.CastEvent;
import player.events.PlaybackErrorEvent;
import player.events.FullscreenEvent;
import player.events.IdleEvent;
import player.events.PauseEvent;
import player.events.PlayEvent;
import player.events.PlaylistCompleteEvent;
import player.events.PlaylistEvent;
import player.events.PlaylistItemEvent;
import player.events.ReadyEvent;
import player.events.SeekEvent;
import player.events.SeekedEvent;
import player.events.SetupErrorEvent;
import player.events.TimeEvent;
import player.events.listeners.AdBreakEndListener;
import player.events.listeners.AdBreakStartListener;
import player.events.listeners.BufferListener;
import player.events.listeners.CastListener;
import player.events.listeners.ErrorListener;
import player.events.listeners.FullscreenListener;
import player.events.listeners.IdleListener;
import player.events.listeners.PauseListener;
import player.events.listeners.PlayListener;
import player.events.listeners.PlaylistCompleteListener;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.PlaylistListener;
import player.events.listeners.ReadyListener;
import player.events.listeners.SeekListener;
import player.events.listeners.SeekedListener;
import player.events.listeners.SetupErrorListener;
import player.events.listeners.TimeListener;
import app.player.control.ControllablePlayer;
import app.player.control.PlayerControls;
import app.player.javascript.ActiveProviderTracker;
import player.ui.controls.AutoHideController;
import player.ui.controls.AutoHide;
import player.ui.controls.ControlsManager;
import app.player.state.PlayerStateHolder;
import app.player.events.PlaybackStateTracker;

/**
 * Provides information about the view state for the player controls.
 */
public final class PlayerViewModel extends HideableControlViewModel implements AdBreakEndListener, AdBreakStartListener,
        BufferListener, ErrorListener, TimeListener, CastListener, PlayListener, PauseListener,
        IdleListener, FullscreenListener, SeekedListener, PlaylistCompleteListener, PlaylistListener,
        PlaylistItemListener, SetupErrorListener, ReadyListener, SeekListener {

    /**
     * Stored by bind and nulled by unbind; showIdleState, onCast and onPlaylistComplete read it,
     * so those paths must only run while bound.
     */
    private PlayerConfig playbackConfig;

    public PictureInPictureController.PictureInPictureListener displayMode;

    public boolean isMuted;
    /**
     * Holds whether the last error event was fatal; bind and every PLAY clear it. While it is
     * true, a PLAY skips showing the overlay and does not arm playOnTap.
     */
    private boolean fatalError;
    public boolean isLive;

    // User state

    private boolean isBuffering = false;
    /**
     * Set by every PLAY and used up by the next IDLE, which then attaches the controls once.
     */
    private boolean pendingShowControls = false;
    /**
     * Armed by READY, by playlist completion and by a qualifying PLAY; cleared by showIdleState
     * and by the tap that uses it.
     */
    private boolean playOnTap = false;         // A tap on the player starts playback
    /**
     * True while TIME events report a duration of exactly -1; while it is true, idle and pause
     * leave the rewind and forward flags unchanged.
     */
    private boolean isLiveDuration = false;
    /**
     * True while durations are below -1; onTime uses it only to skip repeated updates.
     */
    private boolean isDvrDuration = false;
    public int currentIndex = 0;               // Position of the current playlist item
    /**
     * Size from the last PLAYLIST event; the next button is shown only when it exceeds 1.
     */
    public int playlistSize = 0;

    // Observable fields

    public MutableLiveData<Boolean> isPlayButtonVisible = new MutableLiveData<>();

    public MutableLiveData<Boolean> isPauseButtonVisible = new MutableLiveData<>();

    public MutableLiveData<Boolean> hasNext = new MutableLiveData<>();

    public MutableLiveData<Boolean> isRewindVisible = new MutableLiveData<>();

    public MutableLiveData<Boolean> isForwardVisible = new MutableLiveData<>();

    public MutableLiveData<Boolean> isReplayVisible = new MutableLiveData<>();

    public MutableLiveData<Boolean> isErrorVisible = new MutableLiveData<>();

    public MutableLiveData<Boolean> isCasting = new MutableLiveData<>();

    public MutableLiveData<String> title = new MutableLiveData<>();

    public MutableLiveData<Boolean> isCastControlsVisible = new MutableLiveData<>();

    public MutableLiveData<String> description = new MutableLiveData<>();

    public MutableLiveData<Boolean> isCastInfoVisible = new MutableLiveData<>();

    public MutableLiveData<Boolean> isMuteIconVisible = new MutableLiveData<>();

    public MutableLiveData<Boolean> isStarted = new MutableLiveData<>();

    /**
     * Latest activity reported by CAST events; false after bind, and readers treat a null value as
     * false.
     */
    public MutableLiveData<Boolean> isCastSessionActive = new MutableLiveData<>();

    public MutableLiveData<Boolean> isOverlayVisible = new MutableLiveData<>();

    // Dependencies

    public ControlsManager.CastingMenuListener castingMenuListener;

    /**
     * Asked by setAttached whether an item transition is in progress.
     */
    private PlaybackStateTracker playbackState;

    public PlayerController playerController;

    public final ControllablePlayer controller;

    public Playlists.Controller playlistController;

    private PlaybackEventSource playerEvents;
    private PlaylistEventSource playlistEvents;
    private SeekEventSource timeEvents;
    private SetupEventSource setupEvents;
    private AdEventSource adEvents;
    /**
     * Its visible flag gates attachment while PLAYING and decides whether a PLAY shows the
     * overlay.
     */
    private AdBreakViewModel adBreakViewModel;
    private FullscreenEventSource fullscreenEvents;
    private CastEventSource castEvents;

    /**
     * Initialize the view model after third party plugins are loaded.
     */
    @Override
    public final void bind(PlayerConfig value) {
        super.bind(value);
        playbackConfig = value;
        // Every button flag starts hidden and the overlay shown before any listener is added, so
        // the first events find defined values.
        Boolean hidden = Boolean.FALSE;
        isPlayButtonVisible.setValue(hidden);
        isPauseButtonVisible.setValue(hidden);
        hasNext.setValue(hidden);
        isRewindVisible.setValue(hidden);
        isReplayVisible.setValue(hidden);
        isForwardVisible.setValue(hidden);
        isErrorVisible.setValue(hidden);
        isCasting.setValue(hidden);
        isStarted.setValue(hidden);
        isCastSessionActive.setValue(hidden);
        Boolean shown = Boolean.TRUE;
        isOverlayVisible.setValue(shown);
        setupEvents.addListener(SetupEventType.READY, this);
        setupEvents.addListener(SetupEventType.SETUP_ERROR, this);
        playerEvents.addListener(PlaybackEventType.ERROR, this);
        playerEvents.addListener(PlaybackEventType.PLAY, this);
        playerEvents.addListener(PlaybackEventType.PAUSE, this);
        playerEvents.addListener(PlaybackEventType.IDLE, this);
        playerEvents.addListener(PlaybackEventType.BUFFER, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        timeEvents.addListener(SeekEventType.SEEKED, this);
        timeEvents.addListener(SeekEventType.SEEK, this);
        timeEvents.addListener(SeekEventType.TIME, this);
        adEvents.addListener(AdEventType.AD_BREAK_START, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        castEvents.addListener(CastEventType.CAST, this);
        // Attaching after subscribing still passes the setAttached gate, so during PLAYING or an
        // item transition the controls may stay detached.
        setAttached(shown);
        title.setValue("");
        description.setValue("");
        // Starts from the config alone; idle and playlist completion later also require an active
        // session.
        isCastControlsVisible.setValue(value.showCastControls());
        isCastInfoVisible.setValue(value.showCastInfo());
        fatalError = false;
        // Taken once from the settings; TIME events track live and DVR durations separately in
        // isLiveDuration and isDvrDuration.
        isLive = value.settings.isLive();
    }

    /**
     * The argument is unboxed, so callers must not pass null. Example: TRUE while PAUSED with no
     * transition gives TRUE; TRUE while PLAYING with the ad view hidden gives FALSE.
     */
    @Override
    public final void setAttached(Boolean attached) {
        // While playing, the controls are only shown if the settings allow it
        boolean allowed = getPlayerState().getValue() == PlayerState.PLAYING ? adBreakViewModel.visible : true;
        // Controls are never attached while playbackState is hiding them, and while PLAYING only
        // when adBreakViewModel.visible is true; in any other state the argument passes through.
        super.setAttached(attached && allowed && !playbackState.isItemTransition());
    }

    @Override
    public final void onPlay(PlayEvent event) {
        // Every PLAY clears buffering, arms the one-time attach done by the next IDLE and asks to
        // attach the controls.
        isBuffering = false;
        pendingShowControls = true;
        Boolean shown = Boolean.TRUE;
        setAttached(shown);
        // Example: playOnTap false, ad view visible and no fatal error shows the overlay, marks
        // playback started and arms playOnTap; a later PLAY with playOnTap still armed skips this.
        if (adBreakViewModel.visible && !playOnTap && !fatalError) {
            isOverlayVisible.setValue(shown);
            isStarted.setValue(shown);
            playOnTap = true;
        }
        // Cleared after the check, so a PLAY that follows a fatal error skips the overlay once,
        // and later ones behave normally.
        fatalError = false;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // The title LiveData gets the item's mediaId and the description its title, each with null
        // replaced by an empty string.
        String itemTitle = event.getItem().mediaId;
        String safeTitle = itemTitle == null ? "" : itemTitle;
        String itemDescription = event.getItem().title;
        String safeDescription = itemDescription != null ? itemDescription : "";
        title.setValue(safeTitle);
        description.setValue(safeDescription);
        // Index of the new item; adBreakActive is reset because a new item starts outside any ad
        // break.
        currentIndex = event.getIndex();
        adBreakActive = false;
    }

    @Override
    public final void onAdBreakStateChanged(boolean active) {
        // The flag is always stored, but the controls are toggled opposite to the ad break only in
        // LOADING, PLAYING or PAUSED; other states leave visibility alone.
        this.adBreakActive = active;
        PlayerState state = (PlayerState) getPlayerState().getValue();
        if (state == PlayerState.LOADING || state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
            setAttached(!active);
        }
    }

    public PlayerViewModel(PlayerStateHolder stateHolder, PlaybackStateTracker playbackState, PlayerController playerController,
                           ControllablePlayer controller, Playlists.Controller playlistController, SetupEventSource setupEvents,
                           ControlsEventSource controlsHost, PlaybackEventSource playerEvents,
                           PlaylistEventSource playlistEvents, SeekEventSource timeEvents, AdEventSource adEvents,
                           FullscreenEventSource fullscreenEvents, CastEventSource castEvents,
                           AutoHideController visibilityController, AutoHide autoHide,
                           AdBreakViewModel adBreakViewModel, ControlsManager.CastingMenuListener castingMenuListener) {
        // Only stores dependencies; nothing is subscribed until bind.
        super(controlsHost, autoHide, stateHolder, visibilityController);
        this.castingMenuListener = castingMenuListener;
        this.playbackState = playbackState;
        this.playerController = playerController;
        this.controller = controller;
        this.playlistController = playlistController;
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.timeEvents = timeEvents;
        this.setupEvents = setupEvents;
        this.adEvents = adEvents;
        this.adBreakViewModel = adBreakViewModel;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
    }

    /**
     * Used for both BUFFER and SEEK: the controls are attached, but no button, mute icon or
     * overlay is visible while the player waits.
     */
    private void showBufferingState() {
        setAttached(Boolean.TRUE);
        Boolean hidden = Boolean.FALSE;
        hasNext.setValue(hidden);
        isRewindVisible.setValue(hidden);
        isForwardVisible.setValue(hidden);
        isReplayVisible.setValue(hidden);
        isErrorVisible.setValue(hidden);
        isPlayButtonVisible.setValue(hidden);
        isPauseButtonVisible.setValue(hidden);
        isMuteIconVisible.setValue(hidden);
        isOverlayVisible.setValue(hidden);
    }

    /**
     * Shared by IDLE and the end of an ad break: pause shown, play hidden, error and replay
     * hidden, next shown only for playlists larger than one.
     */
    private void showIdleState() {
        playOnTap = false;
        Boolean hidden = Boolean.FALSE;
        isOverlayVisible.setValue(hidden);
        isPlayButtonVisible.setValue(hidden);
        Boolean shown = Boolean.TRUE;
        isPauseButtonVisible.setValue(shown);
        // For live streams rewind and forward are not shown here and keep whatever value onTime
        // last wrote.
        if (!isLiveDuration) {
            isRewindVisible.setValue(shown);
            isForwardVisible.setValue(shown);
        }
        isErrorVisible.setValue(hidden);
        isReplayVisible.setValue(hidden);
        hasNext.setValue(playlistSize > 1);
        // Needs the config option, an active session (null read as false) and an active provider
        // that is not remote; the provider is cast to ExoVideoPlayer, so it must be of that type.
        isCastControlsVisible.setValue(playbackConfig.showCastControls()
                && (isCastSessionActive.getValue() != null ? isCastSessionActive.getValue() : false)
                && !((ExoVideoPlayer) ((ActiveProviderTracker) playerController.providerTracker).getActiveProvider()).isRemote());
        isCastInfoVisible.setValue(playbackConfig.showCastInfo()
                && (isCastSessionActive.getValue() != null ? isCastSessionActive.getValue() : false)
                && !((ExoVideoPlayer) ((ActiveProviderTracker) playerController.providerTracker).getActiveProvider()).isRemote());
        // isMuted is read from the public field as it stands; nothing in this class writes it.
        isMuteIconVisible.setValue(isMuted);
    }

    @Override
    public final void onCast(CastEvent event) {
        // Example: an active CAST event with showCastControls true and no buffering shows the cast
        // controls; the same event while buffering hides them until a later idle recomputes.
        isCastSessionActive.setValue(event.isActive());
        isCasting.setValue(event.isActive());
        isCastControlsVisible.setValue(playbackConfig.showCastControls() && event.isActive() && !isBuffering);
        isCastInfoVisible.setValue(playbackConfig.showCastInfo() && event.isActive() && !isBuffering);
    }

    /**
     * Tear down all listeners.
     */
    @Override
    public final void unbind() {
        // Removes exactly the listeners bind added, then drops the config; destroy later nulls
        // these sources, so unbind must come first.
        super.unbind();
        setupEvents.removeListener(SetupEventType.SETUP_ERROR, this);
        setupEvents.removeListener(SetupEventType.READY, this);
        playerEvents.removeListener(PlaybackEventType.PLAY, this);
        playerEvents.removeListener(PlaybackEventType.PAUSE, this);
        playerEvents.removeListener(PlaybackEventType.ERROR, this);
        playerEvents.removeListener(PlaybackEventType.IDLE, this);
        playerEvents.removeListener(PlaybackEventType.BUFFER, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        timeEvents.removeListener(SeekEventType.SEEK, this);
        timeEvents.removeListener(SeekEventType.SEEKED, this);
        timeEvents.removeListener(SeekEventType.TIME, this);
        adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        castEvents.removeListener(CastEventType.CAST, this);
        playbackConfig = null;
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        // The helper is read from the controller on each event, and this handler only ever
        // detaches.
        com.jwplayer.b.CastHelper castHandler = playerController.castHelper;
        // A null castHandler always hides the controls; otherwise they are hidden only when
        // castHandler.isCasting() returns false.
        if (!(castHandler != null && castHandler.isCasting())) {
            setAttached(Boolean.FALSE);
        }
    }

    /**
     * Release the dependencies.
     */
    @Override
    public final void destroy() {
        // Sources and controllers are nulled after the base teardown; no handler or bind call may
        // run after this.
        super.destroy();
        playerController = null;
        playlistController = null;
        playerEvents = null;
        playlistEvents = null;
        timeEvents = null;
        setupEvents = null;
        adEvents = null;
        fullscreenEvents = null;
        castingMenuListener = null;
        playbackState = null;
    }

    @Override
    public final void onIdle(IdleEvent event) {
        showIdleState();
        if (pendingShowControls) {
            pendingShowControls = false;
            setAttached(Boolean.TRUE);
        }
    }

    @Override
    public final void onSetupError(SetupErrorEvent event) {
        // Only the error indicator is shown; replay, play and pause are hidden and the other flags
        // keep their values.
        Boolean shown = Boolean.TRUE;
        setAttached(shown);
        Boolean hidden = Boolean.FALSE;
        isReplayVisible.setValue(hidden);
        isPlayButtonVisible.setValue(hidden);
        isPauseButtonVisible.setValue(hidden);
        isErrorVisible.setValue(shown);
    }

    /**
     * Playback starts through the PlayerControls view of controller, and the hide timer restarts
     * so the controls stay up.
     */
    public final void onPlayClicked() {
        ((PlayerControls) controller).play();
        resetHideTimer();
    }

    public final void onScreenTapped() {
        // Taps are ignored while buffering or seeking, since isBuffering stays set until PLAY or
        // READY.
        if (!isBuffering) {
            AutoHideController controls = eventHub;
            // Taps are ignored while a menu is open
            if (!controls.castMenuVisible && !controls.userInteracting) {
                isOverlayVisible.setValue(Boolean.FALSE);
                boolean show = false;
                // An armed playOnTap turns this tap into play() and ends here, without toggling
                // the controls.
                if (playOnTap) {
                    playOnTap = false;
                    ((PlayerControls) controller).play();
                    resetHideTimer();
                    return;
                }
                // Otherwise the tap toggles: show while LOADING or when currently detached, hide
                // when attached. The attached value is unboxed, so it must be set. Example:
                // attached while PLAYING gives show false, so the controls detach.
                if (getPlayerState().getValue() == PlayerState.LOADING || !(Boolean) getAttachedState().getValue()) {
                    show = true;
                }
                setAttached(show);
                if (show) {
                    resetHideTimer();
                }
            }
        }
    }

    @Override
    public final void onTime(TimeEvent event) {
        // A duration of -1 marks a live stream, anything below marks a DVR stream
        if (event.getDuration() == -1.0 && isLiveDuration || event.getDuration() < -1.0 && isDvrDuration) {
            return;
        }
        if (event.getDuration() < -1.0) {
            isDvrDuration = true;
            Boolean shown = Boolean.TRUE;
            isRewindVisible.setValue(shown);
            isForwardVisible.setValue(shown);
        } else {
            isDvrDuration = false;
        }
        if (event.getDuration() == -1.0) {
            isLiveDuration = true;
            Boolean hidden = Boolean.FALSE;
            isRewindVisible.setValue(hidden);
            isForwardVisible.setValue(hidden);
            return;
        }
        isLiveDuration = false;
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent event) {
        // Arms playOnTap so the next tap calls play(); only replay and the cast flags can be
        // visible.
        playOnTap = true;
        Boolean shown = Boolean.TRUE;
        setAttached(shown);
        isReplayVisible.setValue(shown);
        Boolean hidden = Boolean.FALSE;
        isPlayButtonVisible.setValue(hidden);
        isPauseButtonVisible.setValue(hidden);
        hasNext.setValue(hidden);
        isRewindVisible.setValue(hidden);
        isForwardVisible.setValue(hidden);
        isErrorVisible.setValue(hidden);
        // Unlike showIdleState, provider remoteness is not checked here; only the config and an
        // active session count.
        isCastControlsVisible.setValue(playbackConfig.showCastControls()
                && (isCastSessionActive.getValue() != null ? isCastSessionActive.getValue() : false));
        isCastInfoVisible.setValue(playbackConfig.showCastInfo()
                && (isCastSessionActive.getValue() != null ? isCastSessionActive.getValue() : false));
        isOverlayVisible.setValue(hidden);
    }

    @Override
    public final void onReady(ReadyEvent event) {
        // The state after setup: play visible and armed for the first tap, every other flag
        // hidden, cast controls and info included, whatever the config says.
        isBuffering = false;
        adBreakActive = false;
        playOnTap = true;
        Boolean shown = Boolean.TRUE;
        setAttached(shown);
        isPlayButtonVisible.setValue(shown);
        Boolean hidden = Boolean.FALSE;
        isPauseButtonVisible.setValue(hidden);
        isReplayVisible.setValue(hidden);
        isErrorVisible.setValue(hidden);
        hasNext.setValue(hidden);
        isRewindVisible.setValue(hidden);
        isForwardVisible.setValue(hidden);
        isCastControlsVisible.setValue(hidden);
        isCastInfoVisible.setValue(hidden);
        isMuteIconVisible.setValue(hidden);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        // Detaches before setting the flag; the flag alone does not block later attach requests
        // from this class's setAttached.
        setAttached(Boolean.FALSE);
        adBreakActive = true;
    }

    @Override
    public final void onSeeked(SeekedEvent event) {
        com.jwplayer.b.CastHelper castHandler = playerController.castHelper;
        // A seek ends with the controls attached unless the helper reports casting.
        if (!(castHandler != null && castHandler.isCasting())) {
            setAttached(Boolean.TRUE);
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        // Detaches, then restores the idle flags; the controls return only through a later attach,
        // such as a tap, PLAY or pause.
        adBreakActive = false;
        setAttached(Boolean.FALSE);
        showIdleState();
    }

    @Override
    public final void onPlaylist(PlaylistEvent event) {
        // Read by idle and pause to decide whether next is offered.
        playlistSize = event.getPlaylist().size();
    }

    @Override
    public final void onBuffer(BufferEvent event) {
        // Besides hiding the controls' content, isBuffering makes taps ignored and CAST events
        // hide the cast flags until PLAY or READY clears it.
        isBuffering = true;
        showBufferingState();
    }

    @Override
    public final void onPause(PauseEvent event) {
        Boolean shown = Boolean.TRUE;
        setAttached(shown);
        isPlayButtonVisible.setValue(shown);
        Boolean hidden = Boolean.FALSE;
        isPauseButtonVisible.setValue(hidden);
        isErrorVisible.setValue(hidden);
        isReplayVisible.setValue(hidden);
        hasNext.setValue(playlistSize > 1);
        // Rewind and forward are shown on pause unless the stream was last seen as live; a DVR
        // stream shows them.
        if (!isLiveDuration) {
            isRewindVisible.setValue(shown);
            isForwardVisible.setValue(shown);
        }
    }

    @Override
    public final void onError(PlaybackErrorEvent event) {
        Boolean shown = Boolean.TRUE;
        setAttached(shown);
        Boolean hidden = Boolean.FALSE;
        hasNext.setValue(hidden);
        isRewindVisible.setValue(hidden);
        isForwardVisible.setValue(hidden);
        isReplayVisible.setValue(hidden);
        isPlayButtonVisible.setValue(hidden);
        isPauseButtonVisible.setValue(hidden);
        isErrorVisible.setValue(shown);
        fatalError = event.isFatal();
        if (!fatalError) {
            isPlayButtonVisible.setValue(shown);
            isPauseButtonVisible.setValue(hidden);
            isErrorVisible.setValue(hidden);
        }
    }

    @Override
    public final void onSeek(SeekEvent event) {
        isBuffering = true;
        showBufferingState();
    }
}
