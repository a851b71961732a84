package app.player.events2;

import sdk.api.media.core.PlayerState;
import sdk.api.media.core.config.PlayerConfig;
import sdk.api.media.core.events.AckEvent;
import sdk.api.media.core.events.AdPauseEvent;
import sdk.api.media.core.events.AdPlayEvent;
import sdk.api.media.core.events.AdStateEvent;
import sdk.api.media.core.events.AdTimeEvent;
import sdk.api.media.core.events.AudioTrackChangedEvent;
import sdk.api.media.core.events.AudioTracksEvent;
import sdk.api.media.core.events.BufferChangeEvent;
import sdk.api.media.core.events.BufferEvent;
import sdk.api.media.core.events.CaptionsChangedEvent;
import sdk.api.media.core.events.CompleteEvent;
import sdk.api.media.core.events.ContentTimeSource;
import sdk.api.media.core.events.ControlBarVisibilityEvent;
import sdk.api.media.core.events.ErrorReport;
import sdk.api.media.core.events.FullscreenEvent;
import sdk.api.media.core.events.IdleEvent;
import sdk.api.media.core.events.LevelsChangedEvent;
import sdk.api.media.core.events.MediaEvent;
import sdk.api.media.core.events.PageResultEvent;
import sdk.api.media.core.events.PauseEvent;
import sdk.api.media.core.events.PlayEvent;
import sdk.api.media.core.events.PlaylistEvent;
import sdk.api.media.core.events.PlaylistItemEvent;
import sdk.api.media.core.events.PositionEvent;
import sdk.api.media.core.events.QualityLevelsEvent;
import sdk.api.media.core.events.SetupErrorEvent;
import sdk.api.media.core.events.TracksEvent;
import sdk.api.media.core.events.VisualQualityEvent;
import sdk.api.media.core.events.VolumeEvent;
import sdk.api.media.core.events.listeners.AdMetadataListener;
import sdk.api.media.core.events.listeners.AdPlayListener;
import sdk.api.media.core.events.listeners.AdPodListener;
import sdk.api.media.core.events.listeners.AdTimeListener;
import sdk.api.media.core.events.listeners.AudioTrackChangedListener;
import sdk.api.media.core.events.listeners.AudioTracksListener;
import sdk.api.media.core.events.listeners.BufferChangeListener;
import sdk.api.media.core.events.listeners.BufferListener;
import sdk.api.media.core.events.listeners.CaptionsChangedListener;
import sdk.api.media.core.events.listeners.CaptionsListListener;
import sdk.api.media.core.events.listeners.CompleteListener;
import sdk.api.media.core.events.listeners.ControlBarVisibilityListener;
import sdk.api.media.core.events.listeners.ErrorListener;
import sdk.api.media.core.events.listeners.FullscreenListener;
import sdk.api.media.core.events.listeners.IdleListener;
import sdk.api.media.core.events.listeners.LevelsChangedListener;
import sdk.api.media.core.events.listeners.LevelsListener;
import sdk.api.media.core.events.listeners.MuteListener;
import sdk.api.media.core.events.listeners.PageStateListener;
import sdk.api.media.core.events.listeners.PauseListener;
import sdk.api.media.core.events.listeners.PlayListener;
import sdk.api.media.core.events.listeners.PlaybackRateChangedListener;
import sdk.api.media.core.events.listeners.PlaylistItemListener;
import app.player.events3.PlaylistListener;
import sdk.api.media.core.events.listeners.SeekListener;
import sdk.api.media.core.events.listeners.SetupErrorListener;
import sdk.api.media.core.events.listeners.TimeListener;
import sdk.api.media.core.events.listeners.VisualQualityListener;
import sdk.api.media.core.events.listeners.VolumeListener;
import sdk.api.media.core.models.ads.AdClient;
import player.playlist.model.PlaylistItem;
import sdk.internal.core.bridge.events.sources.AdEventSource;
import sdk.internal.core.bridge.events.sources.AudioTrackEventSource;
import sdk.internal.core.bridge.events.sources.BufferEventSource;
import sdk.internal.core.bridge.events.sources.CaptionEventSource;
import sdk.internal.core.bridge.events.sources.FullscreenEventSource;
import sdk.internal.core.bridge.events.sources.FullscreenHost;
import sdk.internal.core.bridge.events.sources.PlayerEventSource;
import sdk.internal.core.bridge.events.sources.PlaylistEventSource;
import sdk.internal.core.bridge.events.sources.QualityEventSource;
import sdk.internal.core.bridge.events.sources.SetupEventSource;
import sdk.internal.core.bridge.events.sources.TimeEventSource;
import sdk.internal.core.bridge.events.sources.VolumeEventSource;
import sdk.internal.core.bridge.events.types.AdEventType;
import sdk.internal.core.bridge.events.types.AudioTrackEventType;
import sdk.internal.core.bridge.events.types.BufferEventType;
import sdk.internal.core.bridge.events.types.CaptionEventType;
import sdk.internal.core.bridge.events.types.ControlBarEventType;
import sdk.internal.core.bridge.events.types.ErrorLevelEvent;
import sdk.internal.core.bridge.events.types.FullscreenAction;
import sdk.internal.core.bridge.events.types.PlaylistEventType;
import sdk.internal.core.bridge.events.types.ProgressEventType;
import sdk.internal.core.bridge.events.types.QualityAction;
import sdk.internal.core.bridge.events.types.SetupEvent;
import sdk.internal.core.bridge.events.types.VolumeAction;

import java.util.List;

/**
 * Keeps the latest player state, taken from the events this object listens to.
 */
public final class PlaybackStateTracker implements BufferListener, CaptionsListListener, CaptionsChangedListener,
        FullscreenListener, IdleListener,
        CompleteListener, SetupErrorListener, PlaylistItemListener, PlaylistListener, TimeListener, LevelsListener,
        VisualQualityListener, SeekListener,
        PageStateListener, ErrorListener,
        AudioTracksListener, AudioTrackChangedListener, MuteListener, PauseListener, PlayListener, VolumeListener,
        AdMetadataListener, PlaybackRateChangedListener, ControlBarVisibilityListener, BufferChangeListener,
        AdPodListener, LevelsChangedListener, AdPlayListener, AdTimeListener,
        PlayerListener {

    /**
     * resetState reloads the playlist and control bar visibility from this config.
     */
    public PlayerConfig model;

    /**
     * Written by TIME events; values from AdBreakTracker are already divided by 1000.
     */
    public double position;
    /**
     * Starts IDLE, and both resetState and setIdle return it to IDLE.
     */
    public PlayerState state = PlayerState.IDLE;
    /**
     * May be negative: live streams arrive as -1.0 and DVR streams as minus the window length.
     */
    private double duration;
    /**
     * Defaults to full volume and is restored to 1.0 by resetState.
     */
    public double volume = 1.0;

    private boolean fullscreen;
    public boolean controlBarVisible;

    public List captions;
    public List audioTracks;
    public List qualityLevels;
    public List items;
    /**
     * Set from playlist item events and zeroed by resetState; onItems leaves it unchanged.
     */
    public int currentIndex;

    public PlaybackStateTracker(PlayerEventSource playerEvents,
                                AdEventSource adEvents,
                                AudioTrackEventSource audioEvents,
                                BufferEventSource bufferEvents,
                                CaptionEventSource captionEvents,
                                PlaylistEventSource playlistEvents,
                                QualityEventSource qualityEvents,
                                TimeEventSource timeEvents,
                                VolumeEventSource volumeEvents,
                                FullscreenHost controlBarEvents,
                                FullscreenEventSource fullscreenEvents,
                                SetupEventSource setupEvents,
                                PlayerConfig model) {
        this.model = model;

        // The UI config is updated before visibility is read so the initial flag reflects current
        // settings; resetState keeps the same order.
        model.uiConfig.update();
        controlBarVisible = model.isControlBarVisible();

        // Events
        playerEvents.addListener(ErrorLevelEvent.BUFFER, this);
        captionEvents.addListener(CaptionEventType.CAPTIONS_LIST, this);
        captionEvents.addListener(CaptionEventType.CAPTIONS_CHANGED, this);
        fullscreenEvents.addListener(FullscreenAction.FULLSCREEN, this);
        playerEvents.addListener(ErrorLevelEvent.IDLE, this);
        playerEvents.addListener(ErrorLevelEvent.PAUSE, this);
        playerEvents.addListener(ErrorLevelEvent.PLAY, this);
        playerEvents.addListener(ErrorLevelEvent.COMPLETE, this);
        playerEvents.addListener(ErrorLevelEvent.ERROR, this);
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        timeEvents.addListener(ProgressEventType.TIME, this);
        timeEvents.addListener(ProgressEventType.SEEKED, this);
        qualityEvents.addListener(QualityAction.LEVELS, this);
        qualityEvents.addListener(QualityAction.VISUAL_QUALITY, this);
        audioEvents.addListener(AudioTrackEventType.AUDIO_TRACKS, this);
        audioEvents.addListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, this);
        volumeEvents.addListener(VolumeAction.MUTE, this);
        volumeEvents.addListener(VolumeAction.VOLUME, this);
        playerEvents.addListener(ErrorLevelEvent.PLAYBACK_RATE_CHANGED, this);
        controlBarEvents.addListener(ControlBarEventType.CONTROLBAR_VISIBILITY, this);
        bufferEvents.addListener(BufferEventType.BUFFER_CHANGE, this);
        qualityEvents.addListener(QualityAction.LEVELS_CHANGED, this);
        adEvents.addListener(AdEventType.AD_PLAY, this);
        adEvents.addListener(AdEventType.AD_PAUSE, this);
        adEvents.addListener(AdEventType.AD_COMPLETE, this);
        adEvents.addListener(AdEventType.AD_TIME, this);
    }

    /**
     * Returns to defaults and reloads the playlist from model. captions, audioTracks and
     * fullscreen keep their values.
     */
    public final void resetState() {
        state = PlayerState.IDLE;

        items = model.playlist;
        currentIndex = 0;

        // The null and size check skips the lookup for a missing or empty playlist. Elements must
        // be PlaylistItem or the cast throws.
        if (items != null && items.size() > currentIndex) {
            PlaylistItem item = (PlaylistItem) items.get(currentIndex);
        }

        model.uiConfig.update();
        controlBarVisible = model.isControlBarVisible();
        volume = 1.0;
        qualityLevels = null;
        position = 0;
        duration = 0;
    }

    @Override
    public final void onPageStateChanged(PlaylistItemEvent event) {
        // A new item clears quality levels and time so values from the previous item do not carry
        // over; state is unchanged.
        currentIndex = event.getIndex();
        qualityLevels = null;
        position = 0;
        duration = 0;
    }

    @Override
    public final void onComplete(CompleteEvent event) {
        state = PlayerState.COMPLETE;
    }

    @Override
    public final void onPageResult(PageResultEvent result) {
        result.getResult();
    }

    @Override
    public final void onPlay(PlayEvent event) {
        state = PlayerState.PLAYING;
    }

    @Override
    public final void onBuffering(BufferEvent event) {
        state = PlayerState.BUFFERING;
    }

    @Override
    public final void onContentTime(ContentTimeSource event) {
        position = event.getPosition();
        duration = event.getDuration();
    }

    @Override
    public final void onIdle(IdleEvent event) {
        state = PlayerState.IDLE;
    }

    @Override
    public final void onAck(AckEvent event) {
        event.getValue();
    }

    @Override
    public final void onAdState(AdStateEvent event) {
        // IMA_DAI maps to PLAYING; every other client, including null, maps to COMPLETE.
        state = event.getClient() == AdClient.IMA_DAI ? PlayerState.PLAYING : PlayerState.COMPLETE;
    }

    @Override
    public final void onPause(PauseEvent event) {
        state = PlayerState.PAUSED;
    }

    /**
     * Ad play sets PLAYING, the same as content play.
     */
    @Override
    public final void onResume(AdPlayEvent event) {
        state = PlayerState.PLAYING;
    }

    /**
     * Unlike resetState, this keeps the playlist, index, volume and quality levels.
     */
    public final void setIdle() {
        state = PlayerState.IDLE;
        position = 0;
        duration = 0;
    }

    @Override
    public final void onMediaEvent(MediaEvent event) {
        event.getValue();
    }

    @Override
    public final void onPosition(PositionEvent event) {
        position = event.getPosition();
    }

    @Override
    public final void onTracks(TracksEvent event) {
        captions = event.getTracks();
    }

    @Override
    public final void onVolume(VolumeEvent event) {
        volume = event.getVolume();
    }

    @Override
    public final void onVisualQuality(VisualQualityEvent event) {
        event.getQuality();
    }

    @Override
    public final void onAudioTrackChanged(AudioTrackChangedEvent event) {
        event.getCurrentTrack();
    }

    @Override
    public final void onQualityLevels(QualityLevelsEvent event) {
        qualityLevels = event.getLevels();
    }

    /**
     * Only read access to duration. It is written by time events, item changes, resetState and
     * setIdle.
     */
    public final double getDuration() {
        return duration;
    }

    @Override
    public final void onLevelsChanged(LevelsChangedEvent event) {
        event.getCurrentLevel();
    }

    @Override
    public final void onCaptionsChanged(CaptionsChangedEvent event) {
        event.getCurrentTrack();
    }

    @Override
    public final void onItems(PlaylistEvent event) {
        // Replaces the list without adjusting currentIndex.
        items = event.getItems();
    }

    @Override
    public final void onError(ErrorReport report) {
        state = PlayerState.ERROR;
    }

    public final boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public final void onAudioTracks(AudioTracksEvent event) {
        audioTracks = event.getTracks();
    }

    /**
     * Ad time events leave all tracked state unchanged.
     */
    @Override
    public final void onIgnored(AdTimeEvent event) {
    }

    @Override
    public final void onPaused(AdPauseEvent event) {
        state = PlayerState.PAUSED;
    }

    @Override
    public final void onBufferChange(BufferChangeEvent event) {
        event.getBufferPercent();
    }

    @Override
    public final void onFailure(SetupErrorEvent event) {
        state = PlayerState.ERROR;
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        fullscreen = event.isFullscreen();
    }

    @Override
    public final void onControlBarVisibility(ControlBarVisibilityEvent event) {
        controlBarVisible = event.isVisible();
    }

}
