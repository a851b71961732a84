package app.player;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.webkit.WebView;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleDestroyObserver;
import com.jwplayer.lifecycle.LifecyclePauseObserver;
import com.longtailvideo.jwplayer.player.Playlists;
import com.longtailvideo.jwplayer.player.PlayerViewabilityTracker;

import ads.bridge.MetadataEventDispatcher;
import app.core.sdk.analytics.EventLogger;
import app.engine.core.analytics.PlayerLifecycleListener;
import app.player.fullscreen.FullscreenController;
import sdk.core.base.ads.state.AdStateListener;
import app.engine.core.metadata.stores.MetadataTracker;
import sdk.core.base.ads.state.AdPlaybackOptions;
import app.player.core.pip.PictureInPictureController;
import app.player.core.related.RelatedBridge;
import app.player.events2.PlaybackStateTracker;
import app.player.events2.PlayerController;
import app.player.events2.PlaylistBridge;
import app.player.events2.LoaderHolder;
import app.player.events2.WebPlayerApi;
import app.player.events2.WebPlayerEvents;
import app.player.bridge.AudioTrackSelector;
import sdk.core.ads.RequestProvider;
import webview.bridge.ErrorEventBridge;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.AudioEventSource;
import sdk.core.base.web.events.source.BufferEventSource;
import sdk.core.base.web.events.source.CaptionsEventSource;
import sdk.core.base.web.events.source.CastEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.MetadataEventSource;
import sdk.core.base.web.events.source.PipEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.QualityEventSource;
import sdk.core.base.web.events.source.RelatedEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.source.SharingEventSource;
import sdk.core.base.web.events.source.ViewabilityEventSource;
import sdk.core.base.web.events.source.VolumeEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.AudioEventType;
import sdk.core.base.web.events.type.BufferEventType;
import sdk.core.base.web.events.type.CaptionsEventType;
import sdk.core.base.web.events.type.CastEventType;
import sdk.core.base.web.events.type.ControlsEventType;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.FullscreenEventType;
import webview.events.MetadataEventType;
import sdk.core.base.web.events.type.PipEventType;
import sdk.core.base.web.events.type.SharingEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import webview.events.QualityEventType;
import sdk.core.base.web.events.type.RelatedEventType;
import sdk.core.base.web.events.type.SetupEventType;
import sdk.core.base.web.events.type.ViewableEventType;
import sdk.core.base.web.events.type.VolumeEventType;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;
import player.AdsManager2;
import app.player.core.api.config.PlayerConfig;
import app.player.api.core.events.EventType;
import app.player.api.core.events.PlayerEventListener;
import app.player.api.core.events.metadata.EventMessageMetadataListener;
import player.events.listeners.MetadataListener;
import app.player.api.core.events.metadata.TimedMetadataListener;
import app.player.fullscreen.core.FullscreenDelegate;
import core.api.player.view.PlayerContainerView;
import app.player.javascript.ActiveProviderTracker;
import app.playback.MediaProvider;
import app.player.bridge.DismissHandler;
import app.player.control.Player2;
import app.player.control.PlayerControls;
import app.player.controls.PlayerInitializer;
import sdk.player.control.ProgressReporter;
import app.player.bridge.CaptionSelector;
import player.ui.delegates.QualityDelegate;
import player.ui.controls.AutoHideController;
import player.ui.controls.ControlsManager;
import player.ui.controls.UiPresenter;
import app.player.viewmodel.BaseViewModel;

import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Connects the player lifecycle, the JavaScript event sources and the player API.
 * Listeners registered through {@link #handleEvent(EventType, PlayerEventListener)} are handed
 * to the event source that serves the given event type.
 */
@SuppressWarnings("unused")
public final class PlayerBridge implements LifecycleDestroyObserver, com.jwplayer.lifecycle.LifecycleResumeObserver, LifecyclePauseObserver, AdsManager2 {

    private final Handler handler;
    private WebView webView;
    private PlayerController viewConfig;
    private PlaybackStateTracker state;
    private FullscreenController mediaHolder;
    private MetadataEventDispatcher adManager;
    private AdPlaybackOptions captionStore;
    private AdStateListener metadataStore;
    private PlayerViewabilityTracker player;
    private ViewabilityEventSource playbackListener;
    private PlaybackEventSource completionListener;
    private AdEventSource adEvents;
    private AudioEventSource audioEvents;
    private BufferEventSource bufferEvents;
    private CaptionsEventSource captionEvents;
    private ControlsEventSource controlEvents;
    private MetadataEventSource metaEvents;
    private PlaylistEventSource playlistEvents;
    private QualityEventSource levelEvents;
    private RelatedEventSource playEvents;
    private SharingEventSource clickEvents;
    private PipEventSource openEvents;
    private SeekEventSource seekEvents;
    private ViewabilityEventSource viewableEvents;
    private VolumeEventSource shareEvents;
    private SetupEventSource readyEvents;
    private FullscreenEventSource fullscreenEvents;
    private CastEventSource castEvents;
    private UiPresenter streamNotifier;
    private PictureInPictureController adController;
    private MetadataTracker sharingController;
    private final Player2 playerControls;

    public PlayerBridge(LifecycleEventDispatcher dispatcher,
                        Handler handler,
                        PlayerContainerView playerView,
                        WebView webView,
                        PlayerController viewConfig,
                        PlayerInitializer bootstrap,
                        PlaybackStateTracker state,
                        FullscreenController mediaHolder,
                        MetadataEventDispatcher adManager,
                        AdPlaybackOptions captionStore,
                        PlaylistBridge playlistBridge,
                        AdStateListener metadataStore,
                        ExoPlayerSettingImpl ads,
                        RequestProvider helper,
                        EventLogger eventLogger,
                        PlayerViewabilityTracker player,
                        ErrorEventBridge errorBridge,
                        ViewabilityEventSource playbackListener,
                        PlaybackEventSource completionListener,
                        AdEventSource adEvents,
                        AudioEventSource audioEvents,
                        BufferEventSource bufferEvents,
                        CaptionsEventSource captionEvents,
                        ControlsEventSource controlEvents,
                        MetadataEventSource metaEvents,
                        PlaylistEventSource playlistEvents,
                        QualityEventSource levelEvents,
                        RelatedEventSource playEvents,
                        SharingEventSource clickEvents,
                        PipEventSource openEvents, SeekEventSource seekEvents, ViewabilityEventSource viewableEvents, VolumeEventSource shareEvents, SetupEventSource readyEvents, FullscreenEventSource fullscreenEvents, CastEventSource castEvents, ControlsManager controlsManager, AutoHideController accessibilityController, UiPresenter streamNotifier, PictureInPictureController adController, MetadataTracker sharingController, Playlists.Controller playerListener, LoaderHolder activeProviderTracker, DismissHandler mediaProviderFactory, QualityDelegate providerPool, AudioTrackSelector mediaProvider, CaptionSelector providerEvents, RelatedBridge relatedBridge, ProgressReporter stateHandler, Player2 playerControls) {
        this.handler = handler;
        this.webView = webView;
        this.viewConfig = viewConfig;
        this.state = state;
        this.mediaHolder = mediaHolder;
        this.adManager = adManager;

        this.captionStore = captionStore;
        this.metadataStore = metadataStore;

        this.player = player;
        this.playbackListener = playbackListener;
        this.completionListener = completionListener;
        this.adEvents = adEvents;
        this.audioEvents = audioEvents;
        this.bufferEvents = bufferEvents;
        this.captionEvents = captionEvents;
        this.controlEvents = controlEvents;
        this.metaEvents = metaEvents;
        this.playlistEvents = playlistEvents;
        this.levelEvents = levelEvents;
        this.playEvents = playEvents;
        this.clickEvents = clickEvents;
        this.openEvents = openEvents;
        this.seekEvents = seekEvents;
        this.viewableEvents = viewableEvents;
        this.shareEvents = shareEvents;
        this.readyEvents = readyEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.streamNotifier = streamNotifier;
        this.adController = adController;
        this.sharingController = sharingController;
        this.playerControls = playerControls;

        // Registration comes after every field is assigned, so the fields are in place whenever
        // the dispatcher calls back into this object.
        dispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        dispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);

        // Initialization is posted rather than called, so it runs later on the handler's thread.
        // The onInit calls below do not wait for it.
        handler.post(() -> bootstrap.initialize());

        // The event logger is the only listener in the set at this point, so onInit below reaches
        // only it.
        listeners.add(eventLogger);

        for (PlayerLifecycleListener eventListener : listeners) {
            eventListener.onInit();
        }
    }

    /** Stores the new config and passes it on to the UI and the player controller. */
    public final void updateState(PlayerConfig config) {
        // config and config.uiConfig must be non-null. The model is updated first, so a failure
        // partway through leaves the new config stored.
        this.state.model = config;
        UiPresenter presenter = streamNotifier;
        presenter.controller.updateState(config);
        presenter.controlsLayout.visibleElements = config.uiConfig.getSettings();
        // The refresh runs after both the controls config and the settings are set, so it works
        // from the new values. Media is loaded only after the UI has been refreshed.
        presenter.refreshAll();
        viewConfig.setupPlayer(config);
    }

    @Override
    public final void onDestroy() {
        // This is posted to the handler, so the picture-in-picture registration is cleared after
        // this method returns, not before the rest of the teardown.
        handler.post(() -> adController.registerActivity(null, null));

        // Undoes the two additions made in onResume().
        player.sources.remove(playbackListener);
        player.sources.remove(viewableEvents);

        // Releases every UI component before the map is emptied
        ControlsManager controlsManager = streamNotifier.controller;
        // Values are cast to ControlView without a check, so every stored component must be one.
        for (BaseViewModel view : (Collection<BaseViewModel>) controlsManager.controls.values()) {
            view.destroy();
        }
        controlsManager.controls.clear();

        MetadataTracker tracker = sharingController;
        MediaProvider session = tracker.session;
        // The session's player is detached only when a session exists. The registry is
        // unregistered either way.
        if (session != null) {
            session.getPlayer().setListener(null);
        }
        tracker.eventRegistry.removeListener(tracker);
        // Both references are cleared after unregistering, so this teardown expects to run once
        // per registration. A second pass would reach unregister with a null registry.
        tracker.eventRegistry = null;
        tracker.session = null;
    }

    @Override
    public final void onResume() {
        // Adds back the two sources that onDestroy() removes. The resume callbacks run only after both are
        // in place.
        player.sources.add(playbackListener);
        player.sources.add(viewableEvents);
        for (PlayerLifecycleListener eventListener : listeners) {
            eventListener.onResume();
        }
    }

    @Override
    public final void onPause() {
        // While picture-in-picture is active, the pause is not passed to the listeners. onResume() has no
        // matching check, so listeners can get onResume with no onPause before it.
        if (adController.isInPictureInPicture()) {
            return;
        }

        for (PlayerLifecycleListener eventListener : listeners) {
            eventListener.onPause();
        }
    }

    @SuppressWarnings("unchecked")
    public final boolean handleEvent(EventType event, PlayerEventListener jsonObject) {
        switch (event) {
            case RELATED_PLAY:
                return playEvents.addListener(RelatedEventType.PLAY, jsonObject);
            case RELATED_CLOSE:
                return playEvents.addListener(RelatedEventType.CLOSE, jsonObject);
            case RELATED_OPEN:
                return playEvents.addListener(RelatedEventType.OPEN, jsonObject);

            case CAPTION_TEXT:
                return captionEvents.addListener(CaptionsEventType.CAPTION_TEXT, jsonObject);
            case CAPTIONS_LIST:
                return captionEvents.addListener(CaptionsEventType.CAPTIONS_LIST, jsonObject);
            case CAPTIONS_CHANGED:
                return captionEvents.addListener(CaptionsEventType.CAPTIONS_CHANGED, jsonObject);

            case META:
                return metaEvents.addListener(MetadataEventType.META, jsonObject);
            case METADATA_CUE_PARSED:
                return metaEvents.addListener(MetadataEventType.METADATA_CUE_PARSED, jsonObject);

            case BUFFER_CHANGE:
                return bufferEvents.addListener(BufferEventType.BUFFER_CHANGE, jsonObject);

            case CONTROLS:
                return controlEvents.addListener(ControlsEventType.CONTROLS, jsonObject);
            case CONTROLBAR_VISIBILITY:
                return controlEvents.addListener(ControlsEventType.CONTROLBAR_VISIBILITY, jsonObject);

            case PLAYLIST_COMPLETE:
                return playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, jsonObject);

            case COMPLETE:
                return completionListener.addListener(PlaybackEventType.COMPLETE, jsonObject);
            case DISPLAY_CLICK:
                return controlEvents.addListener(ControlsEventType.DISPLAY_CLICK, jsonObject);
            case FIRST_FRAME:
                return completionListener.addListener(PlaybackEventType.FIRST_FRAME, jsonObject);
            case SEEKED:
                return seekEvents.addListener(SeekEventType.SEEKED, jsonObject);
            case PLAYBACK_RATE_CHANGED:
                return completionListener.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, jsonObject);
            case VIEWABLE:
                return viewableEvents.addListener(ViewableEventType.VIEWABLE, jsonObject);

            // These three cases cast the listener, so it must implement the matching metadata
            // listener interface or the call throws ClassCastException. They add straight to a
            // store's listener collection instead of going through an event source, and return
            // what that collection's add reports.
            case IN_PLAYLIST_TIMED_METADATA:
                return captionStore.listeners.add((TimedMetadataListener) jsonObject);
            case EVENT_MESSAGE_METADATA:
                return metadataStore.listeners.add((EventMessageMetadataListener) jsonObject);
            case EXTERNAL_METADATA:
                return adManager.listeners.add((MetadataListener) jsonObject);
            case SHARING_CLICK:
                // Sharing events are keyed by SharingEventType values on clickEvents.
                return clickEvents.addListener(SharingEventType.CLICK, jsonObject);
            case SHARING_CLOSE:
                return clickEvents.addListener(SharingEventType.CLOSE, jsonObject);
            case SHARING_OPEN:
                return clickEvents.addListener(SharingEventType.OPEN, jsonObject);
            case PIP_OPEN:
                return openEvents.addListener(PipEventType.OPEN, jsonObject);
            case PIP_CLOSE:
                return openEvents.addListener(PipEventType.CLOSE, jsonObject);
            case READY:
                return readyEvents.addListener(SetupEventType.READY, jsonObject);
            case SETUP_ERROR:
                return readyEvents.addListener(SetupEventType.SETUP_ERROR, jsonObject);
            case PLAYLIST:
                return playlistEvents.addListener(PlaylistEventType.PLAYLIST, jsonObject);
            case PLAYLIST_ITEM:
                return playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, jsonObject);

            // Playback handlers
            case PLAY:
                return completionListener.addListener(PlaybackEventType.PLAY, jsonObject);
            case PAUSE:
                return completionListener.addListener(PlaybackEventType.PAUSE, jsonObject);
            case BUFFER:
                return completionListener.addListener(PlaybackEventType.BUFFER, jsonObject);
            case IDLE:
                return completionListener.addListener(PlaybackEventType.IDLE, jsonObject);
            case WARNING:
                return completionListener.addListener(PlaybackEventType.WARNING, jsonObject);
            case ERROR:
                return completionListener.addListener(PlaybackEventType.ERROR, jsonObject);
            case SEEK:
                return seekEvents.addListener(SeekEventType.SEEK, jsonObject);
            case TIME:
                return seekEvents.addListener(SeekEventType.TIME, jsonObject);
            case FULLSCREEN:
                return fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, jsonObject);
            case CAST:
                return castEvents.addListener(CastEventType.CAST, jsonObject);
            case LEVELS:
                return levelEvents.addListener(QualityEventType.LEVELS, jsonObject);
            case LEVELS_CHANGED:
                return levelEvents.addListener(QualityEventType.LEVELS_CHANGED, jsonObject);
            case VISUAL_QUALITY:
                return levelEvents.addListener(QualityEventType.VISUAL_QUALITY, jsonObject);
            case AUDIO_TRACKS:
                return audioEvents.addListener(AudioEventType.AUDIO_TRACKS, jsonObject);

            case MUTE:
                // Mute and volume are served by shareEvents.
                return shareEvents.addListener(VolumeEventType.MUTE, jsonObject);
            case VOLUME:
                return shareEvents.addListener(VolumeEventType.VOLUME, jsonObject);
            case AUDIO_TRACK_CHANGED:
                return audioEvents.addListener(AudioEventType.AUDIO_TRACK_CHANGED, jsonObject);
            case AD_BREAK_START:
                return adEvents.addListener(AdEventType.AD_BREAK_START, jsonObject);
            case AD_BREAK_END:
                return adEvents.addListener(AdEventType.AD_BREAK_END, jsonObject);
            case AD_BREAK_IGNORED:
                return adEvents.addListener(AdEventType.AD_BREAK_IGNORED, jsonObject);
            case AD_CLICK:
                return adEvents.addListener(AdEventType.AD_CLICK, jsonObject);
            case AD_COMPANIONS:
                return adEvents.addListener(AdEventType.AD_COMPANIONS, jsonObject);
            case AD_COMPLETE:
                return adEvents.addListener(AdEventType.AD_COMPLETE, jsonObject);
            case AD_ERROR:
                return adEvents.addListener(AdEventType.AD_ERROR, jsonObject);
            case AD_WARNING:
                return adEvents.addListener(AdEventType.AD_WARNING, jsonObject);
            case AD_IMPRESSION:
                return adEvents.addListener(AdEventType.AD_IMPRESSION, jsonObject);
            case AD_META:
                return adEvents.addListener(AdEventType.AD_META, jsonObject);
            case AD_PAUSE:
                return adEvents.addListener(AdEventType.AD_PAUSE, jsonObject);
            case AD_PLAY:
                return adEvents.addListener(AdEventType.AD_PLAY, jsonObject);
            case AD_REQUEST:
                return adEvents.addListener(AdEventType.AD_REQUEST, jsonObject);
            case AD_SCHEDULE:
                return adEvents.addListener(AdEventType.AD_SCHEDULE, jsonObject);
            case AD_SKIPPED:
                return adEvents.addListener(AdEventType.AD_SKIPPED, jsonObject);
            case AD_STARTED:
                return adEvents.addListener(AdEventType.AD_STARTED, jsonObject);
            case AD_TIME:
                return adEvents.addListener(AdEventType.AD_TIME, jsonObject);
            case BEFORE_PLAY:
                return adEvents.addListener(AdEventType.BEFORE_PLAY, jsonObject);
            case BEFORE_COMPLETE:
                return adEvents.addListener(AdEventType.BEFORE_COMPLETE, jsonObject);
            case AD_VIEWABLE_IMPRESSION:
                return adEvents.addListener(AdEventType.AD_VIEWABLE_IMPRESSION, jsonObject);
            default:
                return false;
        }
    }

    // Always reports false once the controller is known to be set
    public final boolean isAvailable() {
        Objects.requireNonNull(viewConfig);
        return false;
    }

    public final PlayerConfig getState() {
        return state.model;
    }

    @Override
    public final PlayerConfig getConfig() {
        return state.model;
    }

    /** A provider held a play request back while the host is paused; the API keeps nothing for it. */
    @Override
    public final void flush() {
    }

    public final double getDuration() {
        return state.getDuration();
    }

    /**
     * playerControls must be a PlayerControls, since both stop and restart cast to it.
     */
    public final void stopPlayback() {
        ((PlayerControls) playerControls).stop();
    }

    public final void setFullscreen(boolean fullscreen, boolean notify) {
        // The handler is told first, with the fullscreen value. Without a handler the callback
        // is skipped, but the state and the "fullscreen" preference still take the fullscreen
        // value.
        FullscreenDelegate fullscreenHandler = mediaHolder.delegate;
        if (fullscreenHandler != null) {
            mediaHolder.setFullscreen(fullscreen);
        }
        PlayerController controller = viewConfig;
        ((WebPlayerApi) ((WebPlayerEvents) controller.scriptHost).getPlayerApi()).setProperty("fullscreen", fullscreen);
    }
    public final void restart() {
        ((PlayerControls) playerControls).restart();
    }

    @Override
    public final void registerActivityForPictureInPicture(Activity activity, Dialog dialog) {
        adController.registerActivity(activity, dialog);
    }

    @Override
    public final boolean enterPictureInPicture() {
        return adController.enterPictureInPicture();
    }

    /**
     * Field initializers run before the constructor body wherever they are declared, so this set
     * already exists when the constructor adds to it. The copy-on-write set ignores a listener
     * added twice, and each loop walks a snapshot, so adding or removing a listener during a
     * callback does not disturb that pass.
     */
    private CopyOnWriteArraySet<PlayerLifecycleListener> listeners = new CopyOnWriteArraySet<>();
}
