/*
 * Subscribes in its constructor to playback, ad, audio, buffer, caption, playlist, quality, seek,
 * volume, controls, fullscreen and setup event sources, then mirrors each event into public
 * fields. Play and ad play set PLAYING, pause and ad pause set PAUSED, and buffer sets BUFFERING.
 * Idle sets IDLE, complete sets COMPLETE, and both playback and setup errors set ERROR. The latest
 * of these events or reset calls decides state. Control bar visibility and mute start from
 * PlayerConfig after its uiConfig is updated. resetState rereads them along with the playlist,
 * while setIdle clears only state and timing.
 */
package app.player.events2;

import player.PlayerState;
import app.player.core.api.config.PlayerConfig;
import player.events.MuteEvent;
import player.events.AdPauseEvent;
import player.events.AdPlayEvent;
import player.events.AdCreativeStatusEvent;
import player.events.AdTimeEvent;
import player.events.AudioTrackChangedEvent;
import player.events.AudioTracksEvent;
import player.events.BufferChangeEvent;
import player.events.BufferEvent;
import player.events.CaptionsChangedEvent;
import player.events.CompleteEvent;
import player.events.TimeEvent;
import player.events.ControlBarVisibilityEvent;
import player.events.PlaybackErrorEvent;
import player.events.FullscreenEvent;
import player.events.IdleEvent;
import player.events.LevelsChangedEvent;
import player.events.PlaybackRateChangedEvent;
import player.events.PauseEvent;
import player.events.PlayEvent;
import player.events.PlaylistEvent;
import player.events.PlaylistItemEvent;
import player.events.SeekedEvent;
import player.events.QualityLevelsEvent;
import player.events.SetupErrorEvent;
import player.events.CaptionsListEvent;
import player.events.VisualQualityEvent;
import player.events.VolumeEvent;
import player.events.listeners.AdPauseListener;
import player.events.listeners.AdPlayListener;
import player.events.listeners.AdCompleteListener;
import player.events.listeners.AdTimeListener;
import player.events.listeners.AudioTrackChangedListener;
import player.events.listeners.AudioTracksListener;
import player.events.listeners.BufferChangeListener;
import player.events.listeners.BufferListener;
import player.events.listeners.CaptionsChangedListener;
import player.events.listeners.CaptionsListListener;
import player.events.listeners.CompleteListener;
import player.events.listeners.ControlBarVisibilityListener;
import player.events.listeners.ErrorListener;
import player.events.listeners.FullscreenListener;
import player.events.listeners.IdleListener;
import player.events.listeners.LevelsChangedListener;
import player.events.listeners.LevelsListener;
import player.events.listeners.MuteListener;
import player.events.listeners.PauseListener;
import player.events.listeners.PlayListener;
import player.events.listeners.PlaybackRateChangedListener;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.PlaylistListener;
import player.events.listeners.SeekedListener;
import player.events.listeners.SetupErrorListener;
import player.events.listeners.TimeListener;
import player.events.listeners.VisualQualityListener;
import player.events.listeners.VolumeListener;
import sdk.api.media.core.models.ads.AdClient;
import player.playlist.model.PlaylistItem;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.AudioEventSource;
import sdk.core.base.web.events.source.BufferEventSource;
import sdk.core.base.web.events.source.CaptionsEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.QualityEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.VolumeEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.AudioEventType;
import sdk.core.base.web.events.type.BufferEventType;
import sdk.core.base.web.events.type.CaptionsEventType;
import sdk.core.base.web.events.type.ControlsEventType;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.FullscreenEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import webview.events.QualityEventType;
import sdk.core.base.web.events.type.SetupEventType;
import sdk.core.base.web.events.type.VolumeEventType;

import java.util.List;

/**
 * Keeps the latest player state, taken from the events this object listens to.
 */
public final class PlaybackStateTracker implements BufferListener, CaptionsListListener, CaptionsChangedListener,
        FullscreenListener, IdleListener,
        CompleteListener, SetupErrorListener, PlaylistItemListener, PlaylistListener, TimeListener, LevelsListener,
        VisualQualityListener, SeekedListener,
        ErrorListener,
        AudioTracksListener, AudioTrackChangedListener, MuteListener, PauseListener, PlayListener, VolumeListener,
        AdPauseListener, PlaybackRateChangedListener, ControlBarVisibilityListener, BufferChangeListener,
        AdCompleteListener, LevelsChangedListener, AdPlayListener, AdTimeListener,
        PlayerListener {

    /**
     * Source of the playlist and the initial mute and control bar flags, read again by resetState.
     */
    public PlayerConfig model;

    /**
     * Last position from a time or seeked event; zeroed by item changes, resetState and setIdle.
     */
    public double position;
    /** The rate the page plays at, as its last playbackRateChanged event told (1 until then). */
    public double playbackRate = 1.0;
    /**
     * Starts IDLE and changes only through the handlers and the two reset methods below.
     */
    public PlayerState state = PlayerState.IDLE;
    /**
     * Written only by time events and read through getDuration; zeroed wherever position is.
     */
    private double duration;
    /**
     * Starts at 1.0 and returns to 1.0 on resetState, whatever the last volume event said.
     */
    public double volume = 1.0;

    /**
     * Set only by fullscreen events; neither reset method clears it.
     */
    private boolean fullscreen;
    public boolean controlBarVisible;
    /** The page's mute flag; a new provider starts with it. */
    public boolean muted;

    /**
     * These raw lists stay null until their first event and hold whatever the events return.
     */
    public List captions;
    public List audioTracks;
    public List qualityLevels;
    public List items;
    /**
     * Index from the last playlist item event; resetState puts it back to 0.
     */
    public int currentIndex;

    public PlaybackStateTracker(PlaybackEventSource playerEvents,
                                AdEventSource adEvents,
                                AudioEventSource audioEvents,
                                BufferEventSource bufferEvents,
                                CaptionsEventSource captionEvents,
                                PlaylistEventSource playlistEvents,
                                QualityEventSource qualityEvents,
                                SeekEventSource timeEvents,
                                VolumeEventSource volumeEvents,
                                ControlsEventSource controlBarEvents,
                                FullscreenEventSource fullscreenEvents,
                                SetupEventSource setupEvents,
                                PlayerConfig model) {
        this.model = model;

        // The config's UI settings are updated before the two reads below, so those reads see the
        // updated values.
        model.uiConfig.update();
        controlBarVisible = model.isControlBarVisible();
        muted = model.isMuted();

        // Events
        playerEvents.addListener(PlaybackEventType.BUFFER, this);
        // Each event type is registered once on this object; a handler whose type is not added
        // here is never called by these sources.
        captionEvents.addListener(CaptionsEventType.CAPTIONS_LIST, this);
        captionEvents.addListener(CaptionsEventType.CAPTIONS_CHANGED, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        playerEvents.addListener(PlaybackEventType.IDLE, this);
        playerEvents.addListener(PlaybackEventType.PAUSE, this);
        playerEvents.addListener(PlaybackEventType.PLAY, this);
        playerEvents.addListener(PlaybackEventType.COMPLETE, this);
        playerEvents.addListener(PlaybackEventType.ERROR, this);
        setupEvents.addListener(SetupEventType.SETUP_ERROR, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        // TIME and SEEKED both write position, so whichever arrives last sets it.
        timeEvents.addListener(SeekEventType.TIME, this);
        timeEvents.addListener(SeekEventType.SEEKED, this);
        qualityEvents.addListener(QualityEventType.LEVELS, this);
        qualityEvents.addListener(QualityEventType.VISUAL_QUALITY, this);
        audioEvents.addListener(AudioEventType.AUDIO_TRACKS, this);
        audioEvents.addListener(AudioEventType.AUDIO_TRACK_CHANGED, this);
        volumeEvents.addListener(VolumeEventType.MUTE, this);
        volumeEvents.addListener(VolumeEventType.VOLUME, this);
        playerEvents.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        controlBarEvents.addListener(ControlsEventType.CONTROLBAR_VISIBILITY, this);
        bufferEvents.addListener(BufferEventType.BUFFER_CHANGE, this);
        qualityEvents.addListener(QualityEventType.LEVELS_CHANGED, this);
        // Ad events write the same state field as content events, so an ad pause leaves state
        // PAUSED until the next play-type event.
        adEvents.addListener(AdEventType.AD_PLAY, this);
        adEvents.addListener(AdEventType.AD_PAUSE, this);
        adEvents.addListener(AdEventType.AD_COMPLETE, this);
        adEvents.addListener(AdEventType.AD_TIME, this);
    }

    /**
     * Returns to IDLE with the config's playlist at index 0. It rereads control bar and mute,
     * restores volume 1.0, and clears quality levels, position and duration. playbackRate,
     * fullscreen, captions and audioTracks keep their values.
     */
    public final void resetState() {
        state = PlayerState.IDLE;

        items = model.playlist;
        currentIndex = 0;

        // get is reached only when the list is non-null and holds an item at index 0, so an empty
        // or null playlist cannot throw.
        if (items != null && items.size() > currentIndex) {
            PlaylistItem item = (PlaylistItem) items.get(currentIndex);
        }

        model.uiConfig.update();
        controlBarVisible = model.isControlBarVisible();
        muted = model.isMuted();
        volume = 1.0;
        qualityLevels = null;
        position = 0;
        duration = 0;
    }

    /**
     * A new item clears the previous item's quality levels, position and duration but leaves state
     * unchanged; an index of 2 sets currentIndex to 2 with position 0.
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        currentIndex = event.getIndex();
        qualityLevels = null;
        position = 0;
        duration = 0;
    }

    @Override
    public final void onComplete(CompleteEvent event) {
        state = PlayerState.COMPLETE;
    }

    public final void onPageResult(FullscreenEvent result) {
        result.isFullscreen();
    }

    /**
     * Play and ad play both give PLAYING, so ad and content playback look the same here.
     */
    @Override
    public final void onPlay(PlayEvent event) {
        state = PlayerState.PLAYING;
    }

    @Override
    public final void onBuffer(BufferEvent event) {
        state = PlayerState.BUFFERING;
    }

    /**
     * Only time events update duration; a seek moves position but keeps the duration from the last
     * tick.
     */
    @Override
    public final void onTime(TimeEvent event) {
        position = event.getPosition();
        duration = event.getDuration();
    }

    @Override
    public final void onIdle(IdleEvent event) {
        state = PlayerState.IDLE;
    }

    /**
     * Overrides the config value until resetState reads the config again.
     */
    @Override
    public final void onMute(MuteEvent event) {
        muted = event.getMute();
    }

    /**
     * IMA_DAI ad completion returns state to PLAYING; every other client, such as VAST, ends in
     * COMPLETE.
     */
    @Override
    public final void onAdComplete(AdCreativeStatusEvent event) {
        state = event.getClient() == AdClient.IMA_DAI ? PlayerState.PLAYING : PlayerState.COMPLETE;
    }

    @Override
    public final void onPause(PauseEvent event) {
        state = PlayerState.PAUSED;
    }

    @Override
    public final void onAdPlay(AdPlayEvent event) {
        state = PlayerState.PLAYING;
    }

    /**
     * Lighter than resetState: only state, position and duration change, so playlist, index,
     * volume and flags are kept.
     */
    public final void setIdle() {
        state = PlayerState.IDLE;
        position = 0;
        duration = 0;
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateChangedEvent event) {
        playbackRate = event.getPlaybackRate();
    }

    @Override
    public final void onSeeked(SeekedEvent event) {
        position = event.getPosition();
    }

    /**
     * Replaces the caption track list; unlike quality levels, it is not cleared when the item
     * changes.
     */
    @Override
    public final void onCaptionsList(CaptionsListEvent event) {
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

    /**
     * Stored levels last until the next levels event, a new playlist item or resetState sets them
     * to null.
     */
    @Override
    public final void onQualityLevels(QualityLevelsEvent event) {
        qualityLevels = event.getLevels();
    }

    /**
     * With AdBreakTracker time events this is in seconds: -1 for live without DVR and the negated
     * window for DVR, for example -120 for a 120 s window.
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

    /**
     * Replaces the item list without touching currentIndex.
     */
    @Override
    public final void onPlaylist(PlaylistEvent event) {
        items = event.getItems();
    }

    /**
     * Stays ERROR until another state event arrives; a setup error sets the same value.
     */
    @Override
    public final void onError(PlaybackErrorEvent report) {
        state = PlayerState.ERROR;
    }

    /**
     * false until the first fullscreen event.
     */
    public final boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public final void onAudioTracks(AudioTracksEvent event) {
        audioTracks = event.getTracks();
    }

    @Override
    public final void onAdTime(AdTimeEvent event) {
    }

    /**
     * Same PAUSED state as a content pause, with no record that an ad was playing.
     */
    @Override
    public final void onAdPause(AdPauseEvent event) {
        state = PlayerState.PAUSED;
    }

    @Override
    public final void onBufferChange(BufferChangeEvent event) {
        event.getBufferPercent();
    }

    @Override
    public final void onSetupError(SetupErrorEvent event) {
        state = PlayerState.ERROR;
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        fullscreen = event.isFullscreen();
    }

    /**
     * Overrides the value read from config; resetState reads the config again.
     */
    @Override
    public final void onControlBarVisibility(ControlBarVisibilityEvent event) {
        controlBarVisible = event.isVisible();
    }

}
