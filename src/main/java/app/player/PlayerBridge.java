/*
 * Ties the host screen's lifecycle to a web-based player. The constructor stores its
 * collaborators, signs up for resume, pause and destroy callbacks, queues player setup on the
 * handler and fires onInit on its lifecycle listeners. onResume and onDestroy add and remove the
 * two viewability sources and pass the change on to the listeners; onPause stays silent during
 * picture-in-picture, and onDestroy also tears down the UI view models and the metadata tracker.
 * handleEvent sends each public EventType to a single event source, keyed by that source's own
 * type enum, or puts it straight into a metadata listener collection. The current PlayerConfig
 * lives in the shared state tracker, which updateState writes and the getters read.
 */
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
import sdk.core.base.ads.state.EventMessageDispatcher;
import app.engine.core.metadata.stores.MetadataTracker;
import sdk.core.base.ads.state.TimedMetadataListenerStore;
import app.player.core.pip.PictureInPictureController;
import app.player.core.related.RelatedBridge;
import app.player.events2.PlaybackStateTracker;
import app.player.events2.PlayerController;
import app.player.events2.PlaylistBridge;
import app.player.events2.LoaderHolder;
import app.player.events2.WebPlayerApi;
import app.player.events2.WebPlayerEvents;
import app.player.bridge.AudioTrackSelector;
import sdk.core.ads.VideoControlsOverlays;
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
import app.player.control.ControllablePlayer;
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

    /**
     * Runs work after the constructor or onDestroy has returned: player setup is posted here, and
     * so is clearing the picture-in-picture activity.
     */
    private final Handler handler;
    private WebView webView;
    private PlayerController playerController;
    /**
     * Holds the current PlayerConfig in its model field. updateState writes it; getState and
     * getConfig both return that same object, and getDuration also reads from this tracker.
     */
    private PlaybackStateTracker state;
    private FullscreenController fullscreenController;
    private MetadataEventDispatcher metadataDispatcher;
    /**
     * handleEvent adds listeners to this store's collection directly rather than through an event
     * source, and does the same for the next field.
     */
    private TimedMetadataListenerStore timedMetadataListeners;
    private EventMessageDispatcher eventMessageDispatcher;
    /**
     * Its sources collection is the only thing changed here: both viewability event sources are
     * added on resume and removed on destroy.
     */
    private PlayerViewabilityTracker viewabilityTracker;
    /**
     * Added to and removed from the viewability sources together with viewableEvents, but
     * handleEvent never registers a listener on it; VIEWABLE listeners go to viewableEvents.
     */
    private ViewabilityEventSource primaryViewableEvents;
    private PlaybackEventSource playbackEvents;
    private AdEventSource adEvents;
    private AudioEventSource audioEvents;
    private BufferEventSource bufferEvents;
    private CaptionsEventSource captionEvents;
    private ControlsEventSource controlEvents;
    private MetadataEventSource metaEvents;
    private PlaylistEventSource playlistEvents;
    private QualityEventSource qualityEvents;
    private RelatedEventSource relatedEvents;
    private SharingEventSource sharingEvents;
    private PipEventSource pipEvents;
    private SeekEventSource seekEvents;
    private ViewabilityEventSource viewableEvents;
    private VolumeEventSource volumeEvents;
    private SetupEventSource setupEvents;
    private FullscreenEventSource fullscreenEvents;
    private CastEventSource castEvents;
    /**
     * Used in two places: updateState pushes a new config into its controller and controls layout,
     * and onDestroy destroys and clears the controls map it owns.
     */
    private UiPresenter uiPresenter;
    /**
     * Checked in onPause to hold back the pause, cleared in onDestroy, and the target of the two
     * public picture-in-picture calls.
     */
    private PictureInPictureController pipController;
    private MetadataTracker metadataTracker;
    /**
     * Declared only as a ControllablePlayer, but stopPlayback and restart cast it to
     * PlayerControls. An injected object of any other type makes both calls throw
     * ClassCastException.
     */
    private final ControllablePlayer playerControls;

    /**
     * All fields are assigned before the lifecycle observers are registered. That way any callback
     * routed to this object finds its collaborators set. Some parameters are received but not
     * stored.
     */
    public PlayerBridge(LifecycleEventDispatcher dispatcher,
                        Handler handler,
                        PlayerContainerView playerView,
                        WebView webView,
                        PlayerController playerController,
                        PlayerInitializer initializer,
                        PlaybackStateTracker state,
                        FullscreenController fullscreenController,
                        MetadataEventDispatcher metadataDispatcher,
                        TimedMetadataListenerStore timedMetadataListeners,
                        PlaylistBridge playlistBridge,
                        EventMessageDispatcher eventMessageDispatcher,
                        ExoPlayerSettingImpl exoPlayerSettings,
                        VideoControlsOverlays controlsOverlays,
                        EventLogger eventLogger,
                        PlayerViewabilityTracker viewabilityTracker,
                        ErrorEventBridge errorBridge,
                        ViewabilityEventSource primaryViewableEvents,
                        PlaybackEventSource playbackEvents,
                        AdEventSource adEvents,
                        AudioEventSource audioEvents,
                        BufferEventSource bufferEvents,
                        CaptionsEventSource captionEvents,
                        ControlsEventSource controlEvents,
                        MetadataEventSource metaEvents,
                        PlaylistEventSource playlistEvents,
                        QualityEventSource qualityEvents,
                        RelatedEventSource relatedEvents,
                        SharingEventSource sharingEvents,
                        PipEventSource pipEvents, SeekEventSource seekEvents, ViewabilityEventSource viewableEvents, VolumeEventSource volumeEvents, SetupEventSource setupEvents, FullscreenEventSource fullscreenEvents, CastEventSource castEvents, ControlsManager controlsManager, AutoHideController autoHideController, UiPresenter uiPresenter, PictureInPictureController pipController, MetadataTracker metadataTracker, Playlists.Controller playlistItemSelector, LoaderHolder loaderHolder, DismissHandler dismissHandler, QualityDelegate qualityDelegate, AudioTrackSelector audioTrackSelector, CaptionSelector captionSelector, RelatedBridge relatedBridge, ProgressReporter progressReporter, ControllablePlayer playerControls) {
        this.handler = handler;
        this.webView = webView;
        this.playerController = playerController;
        this.state = state;
        this.fullscreenController = fullscreenController;
        this.metadataDispatcher = metadataDispatcher;

        this.timedMetadataListeners = timedMetadataListeners;
        this.eventMessageDispatcher = eventMessageDispatcher;

        this.viewabilityTracker = viewabilityTracker;
        this.primaryViewableEvents = primaryViewableEvents;
        this.playbackEvents = playbackEvents;
        this.adEvents = adEvents;
        this.audioEvents = audioEvents;
        this.bufferEvents = bufferEvents;
        this.captionEvents = captionEvents;
        this.controlEvents = controlEvents;
        this.metaEvents = metaEvents;
        this.playlistEvents = playlistEvents;
        this.qualityEvents = qualityEvents;
        this.relatedEvents = relatedEvents;
        this.sharingEvents = sharingEvents;
        this.pipEvents = pipEvents;
        this.seekEvents = seekEvents;
        this.viewableEvents = viewableEvents;
        this.volumeEvents = volumeEvents;
        this.setupEvents = setupEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.uiPresenter = uiPresenter;
        this.pipController = pipController;
        this.metadataTracker = metadataTracker;
        this.playerControls = playerControls;

        // Only these three events are observed, which matches the three lifecycle interfaces the
        // class implements.
        dispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        dispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);

        // initialize is queued, not called. When the handler's looper is the constructing thread,
        // it runs after the constructor returns, and so after the onInit calls below.
        handler.post(() -> initializer.initialize());

        // Java runs the initializer of the listeners field at the bottom of the class before this
        // constructor body, so the set already exists here. Because the set is new, the
        // eventLogger is the only listener that gets onInit.
        listeners.add(eventLogger);

        // CopyOnWriteArraySet iterates over a snapshot. A listener may add or remove listeners
        // during a callback without a ConcurrentModificationException, and this pass won't see the
        // change. Since it is a set, a listener added twice is called once.
        for (PlayerLifecycleListener eventListener : listeners) {
            eventListener.onInit();
        }
    }

    /** Stores the new config and passes it on to the UI and the player controller. */
    public final void updateState(PlayerConfig config) {
        // The model is replaced first, so getState and getConfig return the new config while the
        // UI and player are still being updated.
        this.state.model = config;
        UiPresenter presenter = uiPresenter;
        // The controls controller gets the config before the layout's visible elements change and
        // before refreshAll.
        presenter.controller.updateState(config);
        // The visible set must be assigned before refreshAll below, or the refresh would draw the
        // old set of elements.
        presenter.controlsLayout.visibleElements = config.uiConfig.getSettings();
        presenter.refreshAll();
        // The player controller is set up last, after the UI has been refreshed for the same
        // config.
        playerController.setupPlayer(config);
    }

    /**
     * The picture-in-picture clearing is posted, but the rest runs at once on the calling thread:
     * removing the viewability sources, destroying the control view models and detaching the
     * metadata tracker.
     */
    @Override
    public final void onDestroy() {
        // Passing null for both arguments unregisters the activity and dialog. Because this is
        // posted, a registerActivityForPictureInPicture call made after onDestroy but before the
        // post runs is overwritten with null.
        handler.post(() -> pipController.registerActivity(null, null));

        // Undoes the two additions made in onResume().
        viewabilityTracker.sources.remove(primaryViewableEvents);
        viewabilityTracker.sources.remove(viewableEvents);

        // Releases every UI component before the map is emptied
        ControlsManager controlsManager = uiPresenter.controller;
        // The values are cast to Collection<BaseViewModel> without a check; the map's declared
        // value type is not used. Each model gets destroy before the map is emptied, so no
        // destroyed model stays reachable through the map.
        for (BaseViewModel view : (Collection<BaseViewModel>) controlsManager.controls.values()) {
            view.destroy();
        }
        controlsManager.controls.clear();

        // The tracker's fields are cleared in place on the shared instance, not replaced, so any
        // other holder of this tracker sees the cleared state.
        MetadataTracker tracker = metadataTracker;
        MediaProvider session = tracker.activeProvider;
        // A null activeProvider means no player is attached, so there is no player listener to
        // detach.
        if (session != null) {
            session.getPlayer().setListener(null);
        }
        // providerTracker is dereferenced here and nulled just after. After this method,
        // providerTracker and activeProvider are both null.
        tracker.providerTracker.removeListener(tracker);
        tracker.providerTracker = null;
        tracker.activeProvider = null;
    }

    /**
     * Runs on every resume, including the first one after construction. The sources are added
     * before the listeners hear about it.
     */
    @Override
    public final void onResume() {
        // Adds back the two sources that onDestroy() removes. The resume callbacks run only after both are
        // in place.
        viewabilityTracker.sources.add(primaryViewableEvents);
        viewabilityTracker.sources.add(viewableEvents);
        // Runs over the same copy-on-write set as onInit and onPause, so each listener is called
        // once per resume.
        for (PlayerLifecycleListener eventListener : listeners) {
            eventListener.onResume();
        }
    }

    /**
     * The picture-in-picture check happens at pause time, so a pause that arrives while
     * picture-in-picture is active is lost for good, not delayed.
     */
    @Override
    public final void onPause() {
        // While picture-in-picture is active, the pause is not passed to the listeners. onResume() has no
        // matching check, so listeners can get onResume with no onPause before it.
        if (pipController.isInPictureInPicture()) {
            return;
        }

        // When the player is not in picture-in-picture, every listener gets onPause in the set's
        // iteration order.
        for (PlayerLifecycleListener eventListener : listeners) {
            eventListener.onPause();
        }
    }

    /**
     * Returns whatever the chosen source's addListener, or the collection's add, reports.
     * EventType values with no case fall to default and return false, and no listener is stored.
     * For example, handleEvent(TIME, l) calls seekEvents.addListener(SeekEventType.TIME, l).
     */
    @SuppressWarnings("unchecked")
    public final boolean handleEvent(EventType event, PlayerEventListener listener) {
        // Several types go to a source other than their name suggests: DISPLAY_CLICK goes to
        // controlEvents, TIME to seekEvents, BEFORE_PLAY and BEFORE_COMPLETE to adEvents, and
        // BUFFER_CHANGE to bufferEvents while BUFFER goes to playbackEvents.
        switch (event) {
            case RELATED_PLAY:
                return relatedEvents.addListener(RelatedEventType.PLAY, listener);
            case RELATED_CLOSE:
                return relatedEvents.addListener(RelatedEventType.CLOSE, listener);
            case RELATED_OPEN:
                return relatedEvents.addListener(RelatedEventType.OPEN, listener);

            case CAPTION_TEXT:
                return captionEvents.addListener(CaptionsEventType.CAPTION_TEXT, listener);
            case CAPTIONS_LIST:
                return captionEvents.addListener(CaptionsEventType.CAPTIONS_LIST, listener);
            case CAPTIONS_CHANGED:
                return captionEvents.addListener(CaptionsEventType.CAPTIONS_CHANGED, listener);

            case META:
                return metaEvents.addListener(MetadataEventType.META, listener);
            case METADATA_CUE_PARSED:
                return metaEvents.addListener(MetadataEventType.METADATA_CUE_PARSED, listener);

            case BUFFER_CHANGE:
                return bufferEvents.addListener(BufferEventType.BUFFER_CHANGE, listener);

            // CONTROLS and CONTROLBAR_VISIBILITY share controlEvents, but each is keyed by its own
            // ControlsEventType.
            case CONTROLS:
                return controlEvents.addListener(ControlsEventType.CONTROLS, listener);
            case CONTROLBAR_VISIBILITY:
                return controlEvents.addListener(ControlsEventType.CONTROLBAR_VISIBILITY, listener);

            case PLAYLIST_COMPLETE:
                return playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, listener);

            case COMPLETE:
                return playbackEvents.addListener(PlaybackEventType.COMPLETE, listener);
            case DISPLAY_CLICK:
                return controlEvents.addListener(ControlsEventType.DISPLAY_CLICK, listener);
            case FIRST_FRAME:
                return playbackEvents.addListener(PlaybackEventType.FIRST_FRAME, listener);
            case SEEKED:
                return seekEvents.addListener(SeekEventType.SEEKED, listener);
            case PLAYBACK_RATE_CHANGED:
                return playbackEvents.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, listener);
            // Only viewableEvents takes VIEWABLE listeners, although primaryViewableEvents is also
            // added to the viewability sources.
            case VIEWABLE:
                return viewableEvents.addListener(ViewableEventType.VIEWABLE, listener);

            // These three cases cast the listener to a metadata interface. A listener that does
            // not implement it throws ClassCastException, and nothing is stored.
            case IN_PLAYLIST_TIMED_METADATA:
                return timedMetadataListeners.listeners.add((TimedMetadataListener) listener);
            case EVENT_MESSAGE_METADATA:
                return eventMessageDispatcher.listeners.add((EventMessageMetadataListener) listener);
            case EXTERNAL_METADATA:
                return metadataDispatcher.listeners.add((MetadataListener) listener);
            case SHARING_CLICK:
                // Sharing events are keyed by SharingEventType values on sharingEvents.
                return sharingEvents.addListener(SharingEventType.CLICK, listener);
            case SHARING_CLOSE:
                return sharingEvents.addListener(SharingEventType.CLOSE, listener);
            case SHARING_OPEN:
                return sharingEvents.addListener(SharingEventType.OPEN, listener);
            case PIP_OPEN:
                return pipEvents.addListener(PipEventType.OPEN, listener);
            case PIP_CLOSE:
                return pipEvents.addListener(PipEventType.CLOSE, listener);
            // READY and SETUP_ERROR both go to setupEvents, keyed by their own SetupEventType
            // values.
            case READY:
                return setupEvents.addListener(SetupEventType.READY, listener);
            case SETUP_ERROR:
                return setupEvents.addListener(SetupEventType.SETUP_ERROR, listener);
            case PLAYLIST:
                return playlistEvents.addListener(PlaylistEventType.PLAYLIST, listener);
            case PLAYLIST_ITEM:
                return playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, listener);

            // Playback handlers
            case PLAY:
                return playbackEvents.addListener(PlaybackEventType.PLAY, listener);
            case PAUSE:
                return playbackEvents.addListener(PlaybackEventType.PAUSE, listener);
            case BUFFER:
                return playbackEvents.addListener(PlaybackEventType.BUFFER, listener);
            case IDLE:
                return playbackEvents.addListener(PlaybackEventType.IDLE, listener);
            case WARNING:
                return playbackEvents.addListener(PlaybackEventType.WARNING, listener);
            case ERROR:
                return playbackEvents.addListener(PlaybackEventType.ERROR, listener);
            case SEEK:
                return seekEvents.addListener(SeekEventType.SEEK, listener);
            // Time updates use the seek source, not the playback source, so a TIME listener sits
            // next to SEEK and SEEKED listeners.
            case TIME:
                return seekEvents.addListener(SeekEventType.TIME, listener);
            case FULLSCREEN:
                return fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, listener);
            case CAST:
                return castEvents.addListener(CastEventType.CAST, listener);
            case LEVELS:
                return qualityEvents.addListener(QualityEventType.LEVELS, listener);
            case LEVELS_CHANGED:
                return qualityEvents.addListener(QualityEventType.LEVELS_CHANGED, listener);
            case VISUAL_QUALITY:
                return qualityEvents.addListener(QualityEventType.VISUAL_QUALITY, listener);
            case AUDIO_TRACKS:
                return audioEvents.addListener(AudioEventType.AUDIO_TRACKS, listener);

            case MUTE:
                // Mute and volume are served by volumeEvents.
                return volumeEvents.addListener(VolumeEventType.MUTE, listener);
            case VOLUME:
                return volumeEvents.addListener(VolumeEventType.VOLUME, listener);
            case AUDIO_TRACK_CHANGED:
                return audioEvents.addListener(AudioEventType.AUDIO_TRACK_CHANGED, listener);
            case AD_BREAK_START:
                return adEvents.addListener(AdEventType.AD_BREAK_START, listener);
            case AD_BREAK_END:
                return adEvents.addListener(AdEventType.AD_BREAK_END, listener);
            case AD_BREAK_IGNORED:
                return adEvents.addListener(AdEventType.AD_BREAK_IGNORED, listener);
            case AD_CLICK:
                return adEvents.addListener(AdEventType.AD_CLICK, listener);
            case AD_COMPANIONS:
                return adEvents.addListener(AdEventType.AD_COMPANIONS, listener);
            case AD_COMPLETE:
                return adEvents.addListener(AdEventType.AD_COMPLETE, listener);
            case AD_ERROR:
                return adEvents.addListener(AdEventType.AD_ERROR, listener);
            case AD_WARNING:
                return adEvents.addListener(AdEventType.AD_WARNING, listener);
            case AD_IMPRESSION:
                return adEvents.addListener(AdEventType.AD_IMPRESSION, listener);
            case AD_META:
                return adEvents.addListener(AdEventType.AD_META, listener);
            case AD_PAUSE:
                return adEvents.addListener(AdEventType.AD_PAUSE, listener);
            case AD_PLAY:
                return adEvents.addListener(AdEventType.AD_PLAY, listener);
            case AD_REQUEST:
                return adEvents.addListener(AdEventType.AD_REQUEST, listener);
            case AD_SCHEDULE:
                return adEvents.addListener(AdEventType.AD_SCHEDULE, listener);
            case AD_SKIPPED:
                return adEvents.addListener(AdEventType.AD_SKIPPED, listener);
            case AD_STARTED:
                return adEvents.addListener(AdEventType.AD_STARTED, listener);
            case AD_TIME:
                return adEvents.addListener(AdEventType.AD_TIME, listener);
            // These two pre-playback hooks are kept on adEvents with the ad types, not on
            // playbackEvents.
            case BEFORE_PLAY:
                return adEvents.addListener(AdEventType.BEFORE_PLAY, listener);
            case BEFORE_COMPLETE:
                return adEvents.addListener(AdEventType.BEFORE_COMPLETE, listener);
            case AD_VIEWABLE_IMPRESSION:
                return adEvents.addListener(AdEventType.AD_VIEWABLE_IMPRESSION, listener);
            // Any EventType with no case here, now or added later, quietly returns false until a
            // case is added.
            default:
                return false;
        }
    }

    // Always reports false once the controller is known to be set
    public final boolean isAvailable() {
        // Throws NullPointerException if the controller field is null; otherwise it goes on to
        // return false.
        Objects.requireNonNull(playerController);
        return false;
    }

    /**
     * Returns the same object as getConfig. Both read state.model, which updateState replaces.
     */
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

    /**
     * Reads the duration from the shared state tracker; nothing is cached in this class.
     */
    public final double getDuration() {
        return state.getDuration();
    }

    /**
     * Casts the controls to PlayerControls on every call before calling stop.
     */
    public final void stopPlayback() {
        ((PlayerControls) playerControls).stop();
    }

    /**
     * The notify argument is not read here. Whatever it is, the script property below is always
     * written.
     */
    public final void setFullscreen(boolean fullscreen, boolean notify) {
        // The handler is told first, with the fullscreen value. Without a handler the callback
        // is skipped, but the state and the "fullscreen" preference still take the fullscreen
        // value.
        FullscreenDelegate fullscreenDelegate = fullscreenController.delegate;
        // fullscreenController.setFullscreen is reached only when a delegate is set, so with no
        // delegate the native side never gets the change.
        if (fullscreenDelegate != null) {
            fullscreenController.setFullscreen(fullscreen);
        }
        // The script host is cast to WebPlayerEvents and its player API to WebPlayerApi. If either
        // object has another type, ClassCastException is thrown before the property is set.
        PlayerController controller = playerController;
        ((WebPlayerApi) ((WebPlayerEvents) controller.scriptHost).getPlayerApi()).setProperty("fullscreen", fullscreen);
    }
    /**
     * Uses the same PlayerControls cast as stopPlayback, so it fails the same way if the injected
     * controls are of another type.
     */
    public final void restart() {
        ((PlayerControls) playerControls).restart();
    }

    /**
     * Registers at once on the caller's thread, unlike the posted null registration in onDestroy.
     */
    @Override
    public final void registerActivityForPictureInPicture(Activity activity, Dialog dialog) {
        pipController.registerActivity(activity, dialog);
    }

    /**
     * Returns the controller's result without change and adds no picture-in-picture handling of
     * its own.
     */
    @Override
    public final boolean enterPictureInPicture() {
        return pipController.enterPictureInPicture();
    }

    /**
     * Created by its field initializer before the constructor body runs, which lets the
     * constructor add to it and call onInit on its members.
     */
    private CopyOnWriteArraySet<PlayerLifecycleListener> listeners = new CopyOnWriteArraySet<>();
}
