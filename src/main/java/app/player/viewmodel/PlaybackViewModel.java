/*
 * Turns player events into LiveData state for the player's control overlay and forwards control
 * actions back to the player. onSetup registers the view model as a listener on each event source
 * and seeds every LiveData with a starting value. Event callbacks then update those values and
 * decide, through the setAttached override, whether the controls are shown. Time and seeked events
 * go through updateSeekState, which derives the stream type, position and seekability. onTeardown
 * removes the registrations and onDestroy clears the references, so the three must run in the
 * order setup, teardown, destroy.
 */
package app.player.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.longtailvideo.jwplayer.player.Playlists;

import app.player.events2.WebPlayerApi;
import app.player.events2.WebPlayerEvents;
import app.player.events2.PlayerController;
import app.core.web.player.events.CuesListener;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.BufferEventSource;
import sdk.core.base.web.events.source.CaptionsEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.VolumeEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.ProgressEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.BufferEventType;
import sdk.core.base.web.events.type.CaptionsEventType;
import sdk.core.base.web.events.type.FullscreenEventType;
import sdk.core.base.web.events.type.VolumeEventType;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import sdk.core.base.web.events.type.SetupEventType;
import app.player.events2.LoaderHolder;
import player.ui.controls.ControllerCallbackAdapter;
import app.player.core.related.RelatedFeedController;
import app.player.core.related.events.RelatedFeedEvent;
import app.player.core.related.events.RelatedItemEvent;
import app.player.bridge.CaptionSelector;
import app.player.control.ControllablePlayer;
import app.player.control.PlayerControls;
import player.ui.controls.viewmodel.PlaylistViewModel;
import player.AdsManager2;
import app.player.images.ThumbnailLoader;
import player.events.listeners.SeekRangeListener;
import player.events.SeekRangeEvent;
import sdk.core.base.web.events.type.SeekRangeEventType;
import app.player.live.seek.model.SeekRange;
import player.ControlElement;
import player.PlayerState;
import player.ui.controls.AutoHide;
import app.player.core.api.config.PlayerConfig;
import player.events.AdBreakEndEvent;
import player.events.AdBreakStartEvent;
import player.events.BufferChangeEvent;
import player.events.CaptionsChangedEvent;
import player.events.CaptionsListEvent;
import player.events.PlaybackErrorEvent;
import player.events.FirstFrameEvent;
import player.events.FullscreenEvent;
import player.events.IdleEvent;
import player.events.MuteEvent;
import player.events.PauseEvent;
import player.events.PlayEvent;
import player.events.PlaybackRateChangedEvent;
import player.events.PlaylistCompleteEvent;
import player.events.PlaylistEvent;
import player.events.PlaylistItemEvent;
import player.events.SeekEvent;
import player.events.SeekedEvent;
import player.events.SetupErrorEvent;
import player.events.TimeEvent;
import player.events.listeners.AdBreakEndListener;
import player.events.listeners.AdBreakStartListener;
import player.events.listeners.BufferChangeListener;
import player.events.listeners.CaptionsChangedListener;
import player.events.listeners.CaptionsListListener;
import player.events.listeners.ErrorListener;
import player.events.listeners.FirstFrameListener;
import player.events.listeners.FullscreenListener;
import player.events.listeners.IdleListener;
import player.events.listeners.MuteListener;
import player.events.listeners.PauseListener;
import player.events.listeners.PlayListener;
import player.events.listeners.PlaybackRateChangedListener;
import player.events.listeners.PlaylistCompleteListener;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.PlaylistListener;
import player.events.listeners.SeekListener;
import player.events.listeners.SeekedListener;
import player.events.listeners.SetupErrorListener;
import player.events.listeners.TimeListener;
import player.track.model.MediaTrack;
import player.track.model.TrackKind;
import app.player.sdk.api.media.cues.TimelineMarker;
import player.ui.controls.AutoHideController;
import player.ui.controls.EmptyHolder;
import player.ui.controls.ControlsManager;
import android.graphics.Bitmap;
import player.ui.controls.ControlsManager.ChaptersListener;
import player.ui.controls.ControlsManager.ControlsMarker;
import player.ui.controls.ControlsManager.SettingsMenuListener;
import app.player.state.PlayerStateHolder;
import app.player.state.StreamType;
import app.player.events.PlaybackStateTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each listener interface below is registered in onSetup on the source that dispatches that event
 * type. The callbacks write LiveData with setValue, so they must run on the main thread.
 */
public final class PlaybackViewModel extends HideableControlViewModel implements SeekRangeListener, AdsManager2.AdsListener,
        AdBreakEndListener, AdBreakStartListener, BufferChangeListener, CaptionsChangedListener,
        CaptionsListListener, ErrorListener, FirstFrameListener, FullscreenListener, IdleListener,
        MuteListener, PauseListener, PlayListener, PlaybackRateChangedListener, PlaylistCompleteListener,
        PlaylistItemListener, PlaylistListener, SeekListener, SeekedListener, SetupErrorListener,
        TimeListener, CuesListener, RelatedFeedController.RelatedFeedListener {

    /**
     * Supplies related-feed callbacks (onFeedReady, onPlaylistUpdated) once this model is in its
     * listeners list.
     */
    private RelatedFeedController relatedFeed;
    private PlaybackStateViewModel settingsMenu;
    /**
     * Action target for seek, next and play/pause; the calls cast it to PlayerControls.
     */
    private final ControllablePlayer playerControls;
    /**
     * Runs script strings in the web player; setControlbarVisible is its only user here.
     */
    private final LoaderHolder scriptLoader;
    private SettingsMenuListener settingsMenuListener;
    private ChaptersListener chaptersListener;
    private AdBreakViewModel adBreakViewModel;
    private CaptionSelector captionsController;
    private PlayerController playerController;
    /**
     * Asked in setAttached whether a playlist item transition is in progress, which keeps the
     * controls hidden during it.
     */
    private PlaybackStateTracker playbackState;
    private ThumbnailLoader thumbnailLoader;

    private PlaybackEventSource playerEvents;
    private CaptionsEventSource captionEvents;
    private FullscreenEventSource fullscreenEvents;
    private SeekEventSource seekEvents;
    private VolumeEventSource muteEvents;
    private PlaylistEventSource playlistEvents;
    private BufferEventSource bufferEvents;
    private AdEventSource adEvents;
    private SetupEventSource setupEvents;
    private ProgressEventSource seekRangeEvents;
    private Handler mainHandler;

    /**
     * Set by onError and cleared in onPlaylistItem. While true, updateControlVisibility does
     * nothing and onPlaylistComplete keeps the controls detached.
     */
    private boolean errorShown = false;
    /**
     * Set by onIdle and consumed by the next onPlay, which then re-attaches the controls once.
     */
    private boolean pendingResume = false;
    private ControlsMarker controlsMarker;
    public boolean autoStartEnabled;
    public boolean controlsEnabled;
    /**
     * Index of the active captions track. 0 counts as off for captionsEnabledData and
     * toggleCaptions.
     */
    private int currentCaptionIndex = 0;
    /**
     * Together with playlistSize, decides in updateCanGoNext whether a next item exists.
     */
    private int currentPlaylistIndex = 0;
    private int playlistSize = 0;

    /**
     * Most of these are exposed through getters typed as LiveData. getSeekable, getErrorShown and
     * getPlayerState return the mutable type.
     */
    private MutableLiveData positionData;
    private MutableLiveData durationData;
    private MutableLiveData isMutedData;
    private MutableLiveData hasCaptionsData;
    private MutableLiveData captionsEnabledData;
    private MutableLiveData settingsMenuReadyData;
    private MutableLiveData isLiveStreamData;
    private MutableLiveData isDvrData;
    private MutableLiveData streamTypeData;
    private MutableLiveData isSeekableData;
    private MutableLiveData isPlaylistData;
    private MutableLiveData extraButtonVisibleData;
    private MutableLiveData overflowMenuOpenData;
    private MutableLiveData menuEnabledData;
    private MutableLiveData canGoNextData;
    private MutableLiveData isFullscreenData;
    private MutableLiveData bufferedPositionData;
    private MutableLiveData cuesData;
    private MutableLiveData thumbnailModeData;
    private MutableLiveData thumbnailData;
    private MutableLiveData captionsListData;
    private MutableLiveData playbackRateData;
    private MutableLiveData seekRangeData;
    private MutableLiveData errorShownData;
    private MutableLiveData isSeekingData;
    private MutableLiveData titleData;
    private MutableLiveData descriptionData;

    public PlaybackViewModel(Handler handler, PlayerStateHolder playerStateHolder, PlaybackStateTracker playbackStateTracker,
            PlayerController playerController, ControllablePlayer playerControls, Playlists.Controller playlist, RelatedFeedController relatedFeed,
            SetupEventSource setupEventDispatcher, PlaybackEventSource playerEventDispatcher,
            PlaylistEventSource playlistEventDispatcher, VolumeEventSource muteEventDispatcher,
            FullscreenEventSource fullscreenEventDispatcher, SeekEventSource seekEventDispatcher,
            CaptionsEventSource captionsEventDispatcher, BufferEventSource bufferEventDispatcher,
            ControlsEventSource controlsHost, LoaderHolder bridge, AdEventSource adEventDispatcher,
            ControlsMarker controlsMarker, SettingsMenuListener settingsMenuListener, PlaybackStateViewModel settingsMenu,
            AutoHideController autoHideController, AutoHide autoHide,
            ThumbnailLoader thumbnailLoader, AdBreakViewModel adBreakViewModel, ProgressEventSource seekRangeEventDispatcher,
            ChaptersListener chaptersListener, CaptionSelector captions, EmptyHolder hostCallback) {
        // The superclass gets the controls host, auto-hide helpers and state holder, and it owns
        // the visibility and attached state used throughout this class.
        super(controlsHost, autoHide, playerStateHolder, autoHideController);
        this.playerEvents = playerEventDispatcher;
        this.playlistEvents = playlistEventDispatcher;
        this.muteEvents = muteEventDispatcher;
        this.fullscreenEvents = fullscreenEventDispatcher;
        this.seekEvents = seekEventDispatcher;
        this.captionEvents = captionsEventDispatcher;
        this.bufferEvents = bufferEventDispatcher;
        this.setupEvents = setupEventDispatcher;

        this.scriptLoader = bridge;
        this.adEvents = adEventDispatcher;
        this.playerController = playerController;
        this.playerControls = playerControls;
        this.playbackState = playbackStateTracker;
        this.relatedFeed = relatedFeed;
        this.controlsMarker = controlsMarker;
        this.settingsMenuListener = settingsMenuListener;
        this.settingsMenu = settingsMenu;
        this.mainHandler = handler;
        this.thumbnailLoader = thumbnailLoader;
        this.adBreakViewModel = adBreakViewModel;
        this.seekRangeEvents = seekRangeEventDispatcher;
        this.chaptersListener = chaptersListener;
        this.captionsController = captions;

        // Every LiveData starts with no value. onSetup gives most of them their first value, so
        // observers see null until it runs.
        this.positionData = new MutableLiveData();
        this.durationData = new MutableLiveData();
        this.isMutedData = new MutableLiveData();
        this.hasCaptionsData = new MutableLiveData();
        this.captionsEnabledData = new MutableLiveData();
        this.settingsMenuReadyData = new MutableLiveData();
        this.isLiveStreamData = new MutableLiveData();
        this.isDvrData = new MutableLiveData();
        this.streamTypeData = new MutableLiveData();
        this.isSeekableData = new MutableLiveData();
        this.isPlaylistData = new MutableLiveData();
        this.extraButtonVisibleData = new MutableLiveData();
        this.overflowMenuOpenData = new MutableLiveData();
        this.menuEnabledData = new MutableLiveData();
        this.canGoNextData = new MutableLiveData();
        this.isFullscreenData = new MutableLiveData();
        this.bufferedPositionData = new MutableLiveData();
        this.cuesData = new MutableLiveData();
        this.thumbnailModeData = new MutableLiveData();
        this.thumbnailData = new MutableLiveData();
        this.captionsListData = new MutableLiveData();
        this.playbackRateData = new MutableLiveData();
        this.seekRangeData = new MutableLiveData();
        this.errorShownData = new MutableLiveData();
        this.isSeekingData = new MutableLiveData();
        this.titleData = new MutableLiveData();
        this.descriptionData = new MutableLiveData();
    }

    @Override
    public final void onSetup(PlayerConfig config) {
        // The superclass runs first so its state exists before the event listeners below can fire.
        super.onSetup(config);
        this.titleData.setValue("");
        this.descriptionData.setValue("");
        // From here to the seek-range line, each registration has a matching removal in
        // onTeardown. Keep the two lists in step when adding an event.
        this.relatedFeed.listeners.add(this);
        this.setupEvents.addListener(SetupEventType.SETUP_ERROR, this);
        this.playerEvents.addListener(PlaybackEventType.FIRST_FRAME, this);
        this.playerEvents.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        this.playerEvents.addListener(PlaybackEventType.PLAY, this);
        this.playerEvents.addListener(PlaybackEventType.PAUSE, this);
        this.playerEvents.addListener(PlaybackEventType.IDLE, this);
        this.playerEvents.addListener(PlaybackEventType.ERROR, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.muteEvents.addListener(VolumeEventType.MUTE, this);
        this.fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        this.seekEvents.addListener(SeekEventType.SEEKED, this);
        this.seekEvents.addListener(SeekEventType.SEEK, this);
        this.seekEvents.addListener(SeekEventType.TIME, this);
        this.captionEvents.addListener(CaptionsEventType.CAPTIONS_LIST, this);
        this.captionEvents.addListener(CaptionsEventType.CAPTIONS_CHANGED, this);
        this.bufferEvents.addListener(BufferEventType.BUFFER_CHANGE, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
        this.seekRangeEvents.addListener(SeekRangeEventType.SEEK_RANGE, this);
        // This playlist is only used for the initial isPlaylist value. onPlaylist later replaces
        // it with the actual playlist size.
        List playlist = config.playlist;
        this.durationData.setValue(0.0);
        this.positionData.setValue(0.0);
        this.isMutedData.setValue(config.isMuted());
        Boolean hidden = Boolean.FALSE;
        this.hasCaptionsData.setValue(hidden);
        this.captionsEnabledData.setValue(hidden);
        this.settingsMenuReadyData.setValue(hidden);
        this.isFullscreenData.setValue(hidden);
        this.isLiveStreamData.setValue(hidden);
        this.isDvrData.setValue(hidden);
        // One item or a null playlist counts as a single video, so only two or more items mark a
        // playlist.
        boolean hasMultipleItems = playlist != null && playlist.size() > 1;
        this.isPlaylistData.setValue(hasMultipleItems);
        this.extraButtonVisibleData.setValue(hidden);
        this.overflowMenuOpenData.setValue(hidden);
        // Both flags are public fields read by other code. They are copied from the config here
        // and are not updated by events afterwards.
        this.autoStartEnabled = config.isAutoPlay();
        this.controlsEnabled = config.isControlBarVisible();
        boolean menuEnabled = config.uiConfig.isMenuEnabled();
        this.menuEnabledData.setValue(menuEnabled);
        this.canGoNextData.setValue(hidden);
        Handler handler = this.mainHandler;
        PlaybackStateViewModel settingsMenu = this.settingsMenu;
        // The observer is registered on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // observeForever keeps the observer past any lifecycle, and onTeardown does not remove
            // it.
            settingsMenu.getReadyData().observeForever(ready -> this.settingsMenuReadyData.setValue(ready));
        } else {
            // Off the main thread, registration is posted to the handler. Until that runs, the
            // settings flag keeps the FALSE set above.
            handler.post(new ObserveRunnable(this, settingsMenu));
        }
        // Stays UNKNOWN until the first time or seeked event reaches updateSeekState.
        this.streamTypeData.setValue(StreamType.UNKNOWN);
        // Registers for cue results from the web player. onTeardown removes this entry.
        this.playerController.resultHandler.cuesListeners.add(this);
        // Null until a CAPTIONS_LIST event arrives. Observers must accept null here.
        this.captionsListData.setValue(null);
        this.playbackRateData.setValue(null);
        this.currentCaptionIndex = 0;
    }

    @Override
    public final void onTeardown() {
        // Removal mirrors onSetup, so a second onSetup after teardown does not add duplicate
        // listeners to these sources.
        super.onTeardown();
        this.setupEvents.removeListener(SetupEventType.SETUP_ERROR, this);
        this.playerEvents.removeListener(PlaybackEventType.FIRST_FRAME, this);
        this.playerEvents.removeListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        this.playerEvents.removeListener(PlaybackEventType.PLAY, this);
        this.playerEvents.removeListener(PlaybackEventType.PAUSE, this);
        this.playerEvents.removeListener(PlaybackEventType.ERROR, this);
        this.playerEvents.removeListener(PlaybackEventType.IDLE, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.muteEvents.removeListener(VolumeEventType.MUTE, this);
        this.fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        this.seekEvents.removeListener(SeekEventType.SEEK, this);
        this.seekEvents.removeListener(SeekEventType.SEEKED, this);
        this.seekEvents.removeListener(SeekEventType.TIME, this);
        this.captionEvents.removeListener(CaptionsEventType.CAPTIONS_LIST, this);
        this.captionEvents.removeListener(CaptionsEventType.CAPTIONS_CHANGED, this);
        this.bufferEvents.removeListener(BufferEventType.BUFFER_CHANGE, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        this.seekRangeEvents.removeListener(SeekRangeEventType.SEEK_RANGE, this);
        this.playerController.resultHandler.cuesListeners.remove(this);
        this.relatedFeed.listeners.remove(this);
    }

    @Override
    public final void onDestroy() {
        // Clears the event sources and controllers. Any later onTeardown or event callback would
        // fail on these nulls, so teardown must come before destroy.
        super.onDestroy();
        this.playerEvents = null;
        this.playlistEvents = null;
        this.muteEvents = null;
        this.seekEvents = null;
        this.captionEvents = null;
        this.bufferEvents = null;
        this.setupEvents = null;
        this.adEvents = null;
        this.seekRangeEvents = null;
        this.playerController = null;
        this.captionsController = null;
        this.relatedFeed = null;
        this.playbackState = null;
    }

    /**
     * Called from onTime with the event duration and from onSeeked with the last known duration.
     * The duration sign encodes the stream type.
     */
    private void updateSeekState(double position, double duration) {
        MutableLiveData seekableData;
        boolean seekable;
        // A duration of -1 marks a live stream, anything below it a DVR window
        if (duration == -1.0d) {
            this.isLiveStreamData.setValue(Boolean.TRUE);
            this.isDvrData.setValue(Boolean.FALSE);
            this.streamTypeData.setValue(StreamType.LIVE);
        } else if (duration < -1.0d) {
            this.isDvrData.setValue(Boolean.TRUE);
            this.isLiveStreamData.setValue(Boolean.FALSE);
            this.streamTypeData.setValue(StreamType.DVR);
        } else {
            this.streamTypeData.setValue(StreamType.VOD);
            this.isLiveStreamData.setValue(Boolean.FALSE);
            this.isDvrData.setValue(Boolean.FALSE);
        }
        this.durationData.setValue(duration);
        SeekRange seekRange = (SeekRange) this.seekRangeData.getValue();
        // The seek range's duration serves as the minimum position for seeking. It is 30 when no
        // seek range has arrived yet.
        long rangeStart = seekRange != null ? seekRange.duration : 30L;
        // Negative positions are offsets within a DVR window. For example, duration -120 and
        // position -30 give a stored position of 90.
        if (position < 0.0d) {
            position += Math.abs(duration);
        }
        this.positionData.setValue(position);
        // Live streams are always seekable. Otherwise the position must reach the range start:
        // with no seek range, position 12 gives false and position 45 gives true.
        if (duration == -1.0d || position >= rangeStart) {
            seekableData = this.isSeekableData;
            seekable = true;
        } else {
            seekableData = this.isSeekableData;
            seekable = false;
        }
        seekableData.setValue(seekable);
    }

    /**
     * Next is offered only in fullscreen and when a later item exists. For example, size 3 and
     * index 1 gives true, and index 2 gives false. A size of 0 or 1 never allows it.
     */
    private void updateCanGoNext() {
        int hasNext = this.currentPlaylistIndex < this.playlistSize - 1 ? 1 : 0;
        // A null fullscreen value counts as not fullscreen.
        Boolean fullscreen = (Boolean) this.isFullscreenData.getValue();
        this.canGoNextData.setValue(Boolean.valueOf((fullscreen != null ? fullscreen.booleanValue() : false) && hasNext != 0));
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        // The fullscreen value is stored before updateCanGoNext so that it reads the new state.
        boolean fullscreen = event.getFullscreen();
        this.isFullscreenData.setValue(fullscreen);
        updateCanGoNext();
        // Re-attaches unless the player is idle. The setAttached override below can still veto it.
        setAttached(super.getPlayerState().getValue() != PlayerState.IDLE);
        updateVisibility();
    }

    @Override
    public final void setAttached(Boolean attached) {
        boolean enabled = this.adBreakViewModel.visible;
        super.setAttached(attached && enabled && !this.playbackState.isItemTransition());
    }

    public final void updateControlVisibility() {
        // Errors and the accessibility modes keep the controls as they are, so taps do not hide
        // them.
        if (this.errorShown || this.visibility.touchExploration || this.visibility.switchAccess
                || this.visibility.keepControlsVisible) {
            return;
        }
        // This acts as a toggle: detached controls get shown and attached ones get hidden, except
        // while LOADING, which always shows. For example, attached while playing gives show false.
        boolean show = super.getPlayerState().getValue() == PlayerState.LOADING || !((Boolean) getAttachedState().getValue());
        setAttached(show);
        // Only showing needs the visibility refresh. Hiding relies on setAttached alone.
        if (show) {
            updateVisibility();
        }
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        TrackKind thumbnails = TrackKind.THUMBNAILS;
        // Clears old chapter markers. New ones arrive through onCues after the first frame.
        this.cuesData.setValue(new ArrayList<>());
        this.currentPlaylistIndex = event.getIndex();
        // 103 when the item carries a thumbnails track, 101 otherwise
        this.thumbnailModeData.setValue(101);
        List tracks = event.getPlaylistItem().getTracks();
        Integer thumbnailMode = 103;
        if (tracks != null) {
            // Any track of kind THUMBNAILS switches the mode to 103. Items without tracks keep
            // 101.
            for (MediaTrack track : (List<MediaTrack>) tracks) {
                if (track.getKind().equals(thumbnails)) {
                    this.thumbnailModeData.setValue(thumbnailMode);
                }
            }
        }
        Boolean hidden = Boolean.FALSE;
        // Captions, settings-ready and error flags restart as false. Their events set them again
        // for the new item.
        this.hasCaptionsData.setValue(hidden);
        this.settingsMenuReadyData.setValue(hidden);
        this.durationData.setValue(0.0);
        this.positionData.setValue(0.0);
        this.errorShown = false;
        this.errorShownData.setValue(hidden);
        // The playback rate is carried over from the state tracker, so a rate the user chose stays
        // shown across items.
        this.playbackRateData.setValue(this.playerController.stateTracker.playbackRate);
        // Controls are hidden at the start of an item. onFirstFrame attaches them again.
        setAttached(hidden);
        List itemTracks = event.getPlaylistItem().getTracks();
        if (itemTracks != null) {
            for (MediaTrack track : (List<MediaTrack>) itemTracks) {
                if (track.getKind() == thumbnails) {
                    this.thumbnailModeData.setValue(thumbnailMode);
                }
            }
        }
        // titleData receives the item's mediaId and descriptionData receives its title. Null
        // values become empty strings.
        String title = event.getPlaylistItem().mediaId;
        String titleText = title == null ? "" : title;
        String description = event.getPlaylistItem().title;
        String descriptionText = description != null ? description : "";
        this.titleData.setValue(titleText);
        this.descriptionData.setValue(descriptionText);
    }

    @Override
    public final void onCues(List list) {
        // Uses the duration last stored. It is 0 right after onPlaylistItem, and null counts as 0,
        // so any percentage then becomes 0.0.
        Double duration = (Double) this.durationData.getValue();
        double doubleValue;
        if (duration != null) {
            doubleValue = duration;
        } else {
            doubleValue = 0.0;
        }
        MutableLiveData cues = this.cuesData;
        ArrayList markers = new ArrayList<>(list);
        // Percentage positions are converted to seconds of the current duration
        for (int i = 0; i < markers.size(); i++) {
            TimelineMarker marker = (TimelineMarker) markers.get(i);
            if (marker.getBegin().contains("%")) {
                // For example, begin "25%" with duration 200 gives "50.0". Text that is not
                // numeric after removing "%" makes parseDouble throw NumberFormatException.
                double begin = Double.parseDouble(marker.getBegin().replace("%", "")) * doubleValue / 100.0;
                String end = marker.getEnd();
                // A null end or an end without "%" is kept unchanged in the rewritten marker.
                if (end != null && end.contains("%")) {
                    end = String.valueOf(Double.parseDouble(marker.getEnd().replace("%", "")) * doubleValue / 100.0);
                }
                markers.set(i, new TimelineMarker(String.valueOf(begin), end, marker.getText(), marker.getType()));
            }
        }
        cues.setValue(markers);
    }

    @Override
    public final void onVisibilityChanged(boolean covered) {
        // Stores the panel state in the superclass. onPause also reads it, so a covered player
        // stays detached when paused.
        coveredByPanel = covered;
        PlayerState playerState = (PlayerState) super.getPlayerState().getValue();
        // Only these states react. IDLE and other states keep the controls as they are.
        if (playerState == PlayerState.LOADING || playerState == PlayerState.PLAYING || playerState == PlayerState.PAUSED) {
            setAttached(!covered);
        }
    }

    /** The settings menu's ready flag, as ObserveRunnable hands it on: this model follows it. */
    public static void setSettingsMenuReady(PlaybackViewModel owner, Boolean ready) {
        // Called off the observer path when the observer was registered through the handler in
        // onSetup.
        owner.settingsMenuReadyData.setValue(ready);
    }

    @Override
    public final void onItemChanged(RelatedItemEvent event) {
    }

    public final void openChapters() {
        // Delegates to the chapters listener. This model keeps no chapter state of its own; the
        // chapter getters read from the same listener.
        this.chaptersListener.openChapters();
    }

    @Override
    public final void onSeek(SeekEvent event) {
        // While casting, the seeking flag is left unchanged, both here and in onSeeked.
        com.jwplayer.b.CastHelper session = this.playerController.castHelper;
        if (session == null || !session.isCasting()) {
            this.isSeekingData.setValue(Boolean.TRUE);
        }
    }

    @Override
    public final void onPlay(PlayEvent event) {
        // Takes the control bar visibility from the player state tracker at each play.
        this.visibility.setControlsVisible(
                this.playerController.stateTracker.controlBarVisible);
        updateCanGoNext();
        // Only the first play after an idle re-attaches the controls.
        if (this.pendingResume) {
            this.pendingResume = false;
            setAttached(Boolean.TRUE);
        }
    }

    @Override
    public final void onSeekRange(SeekRangeEvent event) {
        // The stored range supplies the seekable threshold in updateSeekState and the seek target
        // in seekToRangeStart.
        this.seekRangeData.setValue(event.seekRange);
    }

    @Override
    public final MutableLiveData getPlayerState() {
        return super.getPlayerState();
    }

    /**
     * Truncates fractional seconds before the lookup, so 12.9 looks up 12.
     */
    public final void updateThumbnail(double seconds) {
        this.thumbnailData.setValue(this.thumbnailLoader.getThumbnail((long) seconds));
    }

    @Override
    public final void onTime(TimeEvent event) {
        // Passes both values as received, so negative DVR values reach the sign checks in
        // updateSeekState.
        updateSeekState(event.getPosition(), event.getDuration());
    }

    /**
     * Sends the visibility to the web page as an event. For true, the script is:
     * playerInstance.trigger('controlbarVisibility', {"visible":true});
     */
    public final void setControlbarVisible(boolean visible) {
        LoaderHolder bridge = this.scriptLoader;
        JSONObject object = new JSONObject();
        try {
            object.put("visible", visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String script = String.format("trigger('%s', %s);", "controlbarVisibility", object.toString());
        bridge.loader.load(String.format("playerInstance.%s", script), true, true);
    }

    @Override
    public final void onIdle(IdleEvent event) {
        // Lets the next onPlay re-attach the controls.
        this.pendingResume = true;
        // While idle, the controls stay attached only when they are forced to stay visible.
        setAttached(this.visibility.keepControlsVisible);
    }

    public final LiveData getBufferedPosition() {
        return this.bufferedPositionData;
    }

    public final LiveData getCaptionsList() {
        return this.captionsListData;
    }

    public final LiveData getStreamType() {
        return this.streamTypeData;
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent event) {
        setAttached(!this.errorShown);
    }

    public final LiveData getCues() {
        return this.cuesData;
    }

    public final LiveData getPosition() {
        return this.positionData;
    }

    public final LiveData getDuration() {
        return this.durationData;
    }

    public final LiveData getPlaybackRate() {
        return this.playbackRateData;
    }

    public final LiveData getSeekRange() {
        return this.seekRangeData;
    }

    public final MutableLiveData getSeekable() {
        return this.isSeekableData;
    }

    public final LiveData getCaptionsEnabled() {
        return this.captionsEnabledData;
    }

    public final LiveData getHasCaptions() {
        return this.hasCaptionsData;
    }

    /**
     * The ads callback is ignored here.
     */
    @Override
    public final void setPlayer(AdsManager2 update) {}

    public final LiveData getDvr() {
        return this.isDvrData;
    }

    public final MutableLiveData getErrorShown() {
        return this.errorShownData;
    }

    public final LiveData getChapters() {
        return this.chaptersListener.getChapters();
    }

    @Override
    public final void onPlaylistUpdated(RelatedFeedEvent event) {
        if (event.items != null) {
            this.isPlaylistData.setValue(Boolean.TRUE);
        }
    }

    public final LiveData getFullscreen() {
        return this.isFullscreenData;
    }

    public final LiveData getLiveStream() {
        return this.isLiveStreamData;
    }

    public final LiveData getCurrentChapter() {
        return this.chaptersListener.getSelectedChapter();
    }

    public final LiveData getIsPlaylist() {
        return this.isPlaylistData;
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        setAttached(Boolean.FALSE);
    }

    public final LiveData getMenuEnabled() {
        return this.menuEnabledData;
    }

    @Override
    public final void onSeeked(SeekedEvent event) {
        Double duration = (Double) this.durationData.getValue();
        // Seeked events carry no duration, so the stored one is reused. A missing value counts as
        // 0, which updateSeekState treats as VOD.
        double knownDuration = duration != null ? duration.doubleValue() : 0.0;
        updateSeekState(event.getPosition(), knownDuration);
        com.jwplayer.b.CastHelper session = this.playerController.castHelper;
        if (session == null || !session.isCasting()) {
            this.isSeekingData.setValue(Boolean.FALSE);
        }
    }

    public final LiveData getOverflowMenuOpen() {
        return this.overflowMenuOpenData;
    }

    public final LiveData getExtraButtonVisible() {
        return this.extraButtonVisibleData;
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateChangedEvent event) {
        this.playbackRateData.setValue(event.getPlaybackRate());
    }

    public final LiveData getSeeking() {
        return this.isSeekingData;
    }

    public final LiveData getSettingsMenuReady() {
        return this.settingsMenuReadyData;
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        setAttached(Boolean.FALSE);
    }

    public final void seekToRangeStart() {
        // Does nothing unless the stream is DVR. It seeks to the seek range's duration value.
        Boolean dvr = (Boolean) this.isDvrData.getValue();
        if (dvr != null ? dvr.booleanValue() : false) {
            ControllablePlayer controller = this.playerControls;
            // Assumes a seek range has already arrived through onSeekRange, since the value is
            // read without a null check.
            double start = ((SeekRange) this.seekRangeData.getValue()).duration;
            ((PlayerControls) controller).seek(start);
        }
    }

    @Override
    public final void onBufferChange(BufferChangeEvent event) {
        if (event.getDuration() != -1.0) {
            double percent = event.getBufferPercent();
            // The buffered position is duration times percent, truncated. For example, duration
            // 200 at 25 percent gives 50. The absolute value makes DVR durations positive: -300 at
            // 10 percent gives 30.
            int intValue = Double.valueOf(event.getDuration() * percent / 100.0).intValue();
            this.bufferedPositionData.setValue(Math.abs(intValue));
        }
    }

    public final LiveData getChapterActive() {
        return this.chaptersListener.getChapterActive();
    }

    public final void toggleSettingsMenu() {
        // Flips the menu state: open becomes closed and closed becomes open.
        if (this.settingsMenuListener.isOpen()) {
            if (this.settingsMenuListener.isOpen()) {
                this.settingsMenuListener.setOpen(false);
            }
            return;
        }
        this.settingsMenuListener.setOpen(true);
    }

    @Override
    public final void onFeedReady(RelatedFeedEvent event) {
        if (event.items != null) {
            this.isPlaylistData.setValue(Boolean.TRUE);
        }
    }

    public final void showPrimaryMenu() {
        this.settingsMenuListener.showPrimaryMenu();
    }

    @Override
    public final void onCaptionsChanged(CaptionsChangedEvent event) {
        // The field and the LiveData are updated together, so toggleCaptions works from the same
        // index. For example, index 2 means on and index 0 means off.
        int index = this.currentCaptionIndex = event.getCurrentTrack();
        this.captionsEnabledData.setValue(index > 0);
    }

    @Override
    public final void onPlaylist(PlaylistEvent event) {
        // The size is kept for updateCanGoNext, and isPlaylist is recomputed from it each time.
        this.playlistSize = event.getPlaylist().size();
        MutableLiveData target;
        Boolean isPlaylist;
        if (event.getPlaylist().size() > 1) {
            target = this.isPlaylistData;
            isPlaylist = Boolean.TRUE;
        } else {
            target = this.isPlaylistData;
            isPlaylist = Boolean.FALSE;
        }
        target.setValue(isPlaylist);
    }

    public final void showSecondaryMenu() {
        this.settingsMenuListener.showSecondaryMenu();
    }

    @Override
    public final void onError(PlaybackErrorEvent event) {
        // The field blocks updateControlVisibility and onPlaylistComplete until the next item
        // resets it.
        this.errorShown = true;
        Boolean shown = Boolean.TRUE;
        // Attach and forced visibility together keep the error visible to the user.
        setAttached(shown);
        this.visibility.setControlsVisible(true);
        this.errorShownData.setValue(shown);
    }

    public final void next() {
        // The settings menu is closed before skipping, so it does not stay open over the next
        // item.
        if (this.settingsMenuListener.isOpen()) {
            this.settingsMenuListener.setOpen(false);
        }
        ((PlayerControls) this.playerControls).next();
    }

    @Override
    public final void onCaptionsList(CaptionsListEvent event) {
        List tracks = event.getTracks();
        this.captionsListData.setValue(tracks);
        this.currentCaptionIndex = event.getCurrentTrack();
        MutableLiveData target;
        Boolean value;
        // Two or more tracks count as having captions, and the enabled flag follows the current
        // index. With fewer tracks the captions flag is false and the enabled flag is left
        // unchanged.
        if (tracks.size() >= 2) {
            this.hasCaptionsData.setValue(Boolean.TRUE);
            target = this.captionsEnabledData;
            value = this.currentCaptionIndex > 0;
        } else {
            target = this.hasCaptionsData;
            value = Boolean.FALSE;
        }
        target.setValue(value);
    }

    public final void onResumeRequested() {
        // Hands the request to the superclass's resumeAfterAd.
        resumeAfterAd();
    }

    public final void togglePlayback() {
        // Closes the settings menu, then toggles play and pause and refreshes the control
        // visibility.
        if (this.settingsMenuListener.isOpen()) {
            this.settingsMenuListener.setOpen(false);
        }
        ((PlayerControls) this.playerControls).togglePlayback();
        updateVisibility();
    }

    @Override
    public final void onPause(PauseEvent event) {
        // A paused player under a panel stays detached. Otherwise pausing shows the controls and
        // rechecks next-item availability.
        if (!coveredByPanel) {
            setAttached(Boolean.TRUE);
            updateCanGoNext();
        }
    }

    public final void refreshVisibility() {
        updateVisibility();
    }

    public final void seekTo(double position) {
        ((PlayerControls) this.playerControls).seek(position);
    }

    public final void setFullscreen(boolean fullscreen) {
        PlayerController webPlayer = this.playerController;
        // Updates the native fullscreen state first, then sets the same property on the web player
        // so both sides agree.
        webPlayer.fullscreenController.setFullscreen(fullscreen);
        ((WebPlayerApi) ((WebPlayerEvents) webPlayer.scriptHost).getPlayerApi()).setProperty("fullscreen", fullscreen);
    }

    @Override
    public final void onSetupError(SetupErrorEvent event) {
        // Shows the error state like onError but leaves the errorShown field unchanged, so
        // updateControlVisibility keeps working after a setup error.
        Boolean shown = Boolean.TRUE;
        setAttached(shown);
        this.visibility.setControlsVisible(true);
        this.errorShownData.setValue(shown);
    }

    public final LiveData getThumbnail() {
        return this.thumbnailData;
    }

    @Override
    public final void onMute(MuteEvent event) {
        this.isMutedData.setValue(event.getMute());
    }

    public final LiveData getThumbnailMode() {
        return this.thumbnailModeData;
    }

    @Override
    public final void onFirstFrame(FirstFrameEvent event) {
        // Asks the web page for its cues once the first frame is shown. The cue list delivered to
        // this listener is converted in onCues.
        this.playerController.javascriptEvaluator.load("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
        // This is the attach that follows the hide done in onPlaylistItem.
        setAttached(Boolean.TRUE);
    }

    public final void togglePlaylist() {
        // Looks up the playlist control in the controller's controls map. If no playlist control
        // is registered there, only the resume and menu steps below run.
        PlaylistViewModel playlistViewModel = (PlaylistViewModel) ((ControllerCallbackAdapter) this.controlsMarker).controller.controls.get(ControlElement.PLAYLIST);
        if (playlistViewModel != null) {
            Boolean attached = (Boolean) playlistViewModel.getAttachedState().getValue();
            // A playlist view model with no attached value yet is left unchanged.
            if (attached != null) {
                boolean show = !attached.booleanValue();
                playlistViewModel.setAttached(show);
                // Showing reports an interaction. Hiding sends a hidden visibility event through
                // the related feed.
                if (show) {
                    playlistViewModel.reportShown("interaction", "interaction");
                } else {
                    playlistViewModel.relatedFeed.sendVisibilityEvent(false, "interaction");
                }
            }
        }
        // Runs whether or not the playlist was toggled, and also closes any open settings menu.
        resumeAfterAd();
        if (this.settingsMenuListener.isOpen()) {
            this.settingsMenuListener.setOpen(false);
        }
    }

    // Switches between captions off (0) and the first captions track (1)
    public final void toggleCaptions() {
        // Any nonzero index, such as 2, counts as on and selects 0. The index itself only changes
        // when the resulting captions event arrives.
        int index = this.currentCaptionIndex;
        this.captionsController.select(index == 0 ? 1 : 0);
    }
}
