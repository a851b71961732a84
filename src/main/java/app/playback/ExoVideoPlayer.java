/*
 * Runs one playlist item on an ExoPlayer-based controller and reports what happens to it as
 * provider events. setSource and init store the URL, start offset, playback rate, caption tracks
 * and preload flag. load or play then releases any earlier player and prepares a new one. onReady
 * attaches this object and a PlayerEventListener to the new player's event registry, and
 * releasePlayer detaches them again. onTimelineChanged sets the live, DVR and default-position
 * state that getDurationMs, getPositionMs and seek depend on. A lifecycle pause holds back play()
 * calls and BUFFERING reports until resume, and activePlayerHolder keeps one instance current by
 * telling the one it replaces to use a placeholder surface.
 */
package app.playback;

import android.os.Handler;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleDestroyObserver;
import com.jwplayer.lifecycle.LifecyclePauseObserver;
import com.jwplayer.lifecycle.LifecycleResumeObserver;
import com.longtailvideo.jwplayer.player.ErrorMapper;
import com.longtailvideo.jwplayer.player.EventRegistry;
import com.longtailvideo.jwplayer.player.ExoPlayerController;
import com.longtailvideo.jwplayer.player.MappedError;
import com.longtailvideo.jwplayer.player.JwPlayer;
import com.longtailvideo.jwplayer.player.PlayerCore;
import com.longtailvideo.jwplayer.player.PlayerHost;
import com.longtailvideo.jwplayer.player.TrackController;
import com.longtailvideo.jwplayer.player.tracks.CaptionTracks;

import app.api.ads.AdsPlaybackHost;
import player.parser.json.PlaylistItemParser;
import app.player.javascript.ReadyCallback;
import app.player.javascript.UrlResolver;
import sdk.core.base.web.events.type.SeekRangeEventType;
import player.events.SeekRangeEvent;
import app.player.live.seek.model.SeekRange;
import player.AdsManager2;
import player.PlayerState;
import app.player.core.api.config.PlayerConfig;
import player.events.CaptionEvent;
import player.playlist.model.PlaylistItem;
import app.sdk.media.api.model.quality.QualityLevel;
import app.api.pub.player.media.tracks.CaptionCue;
import app.api.pub.player.media.tracks.CaptionSource;
import player.track.model.MediaTrack;
import player.track.model.TrackKind;
import app.core.sdk.ads.state.AdAdapter;
import app.player.analytics.AdManager;
import app.core.sdk.ads.state.PlaybackLifecycle;
import app.core.sdk.analytics.EventLogger;
import app.player.events3.PlaybackListener;
import app.player.events3.PlaybackParamsListener;
import app.player.events3.CueListener;
import app.player.events3.ReadyListener;
import app.player.events3.TimelineListener;
import app.player.events2.AdBreakTracker;
import app.player.events2.JsEventSender;
import app.player.events2.PlaybackState;
import app.player.events2.PlaybackStateTracker;
import sdk.core.base.web.events.source.CaptionsEventSource;
import sdk.core.base.web.events.source.ProgressEventSource;
import sdk.core.base.web.events.source.PlayerEventSource;
import ad.event.factory.CounterRegistry;
import sdk.core.base.web.events.type.CaptionsEventType;
import webview.bridge.ErrorEventBridge;
import webview.bridge.MetaEventBridge;
import webview.bridge.TrackEventBridge;
import app.core.sdk.media.tracks.TrackSelectionListener;
import app.core.sdk.modules.store.ModuleStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExoVideoPlayer extends AbstractMediaProvider implements ReadyCallback, LifecyclePauseObserver, LifecycleResumeObserver, LifecycleDestroyObserver, AdsManager2.AdsListener, CueListener, PlaybackListener, ReadyListener, PlaybackParamsListener, TimelineListener {

    /**
     * Its state is read when READY decides whether to report PAUSED, and its muted flag is applied
     * again to each new player in onReady.
     */
    private final PlaybackStateTracker stateTracker;
    private final ModuleStore moduleStore;

    private final JwPlayer jwPlayer;
    /**
     * Built anew in every onReady and null before the first one, so the track setters below do
     * nothing until a player is ready.
     */
    private TrackController trackController;

    /**
     * Caption menu of the current player. onReady reads it before replacing it so that the caption
     * label chosen on the old player carries over.
     */
    private CaptionTracks captionMenu;
    /**
     * Set in onReady and cleared only by releasePlayer. Methods that need a player return 0, false
     * or nothing while it is null.
     */
    public PlayerHost playerHost;
    private PlayerEventListener playerListener;
    /**
     * Audio group of the last video format seen in onVideoSizeChanged. releasePlayer and setSource
     * reset it to null, so the next size change always reloads the audio tracks.
     */
    private String currentAudioGroup = null;


    private final TrackEventBridge trackEvents;
    private final AnalyticsLogger eventLogger;
    private MetaEventBridge metaEvents;
    private final ErrorEventBridge errorEvents;
    private final PlaylistItemParser itemParser;
    /**
     * Its pollTask is removed on pause, on ENDED and in destroy, and pollPosition restarts it once
     * the player is READY and set to play.
     */
    private final AdBreakTracker progressTimer;

    private final PlaybackLifecycle playbackLifecycle;

    /**
     * True when the init JSON has an "adType" key. It stops onTimelineChanged from sending
     * SEEK_RANGE events.
     */
    private boolean isAd;
    private AdManager adManager;
    /**
     * Set by onPause and cleared by onResume. While it is set, play() flushes the API, leaves
     * playWhenReady false and queues itself.
     */
    private boolean deferCommands;
    /**
     * Last range built in onTimelineChanged, in seconds. play() sends it again.
     */
    private SeekRange seekRange;
    /**
     * Only the CAPTIONS-kind tracks of the item, with URLs resolved, as handed to prepare.
     */
    private List captionTracks;
    private AdAdapter adAdapter;
    private final Handler handler;
    /**
     * Actions queued while deferred. onResume runs only the most recent one.
     */
    private List pendingActions;
    private PlaylistItem playlistItem;
    /**
     * isLive and isDvr are set from the manifest in onTimelineChanged and reset to false by
     * releasePlayer.
     */
    public boolean isDvr;
    public boolean isLive;
    /**
     * Makes sure sendItemLoaded fires at most once between a load() and the next READY.
     */
    private boolean itemLoaded;
    /**
     * Start offset in milliseconds, or -1 when no offset was given.
     */
    private long startPositionMs;
    /**
     * Compared with the configured start index in setSource to decide whether ads are skipped
     * during preload.
     */
    private int playlistIndex;
    private float playbackRate;
    /**
     * Set by seek and cleared by reportSeekCompleted, so one seek gives one seeked event.
     */
    private boolean seekPending;
    /**
     * Guarded by this object's monitor. Reads go through isPreloading and writes happen in
     * synchronized blocks, so callback threads see the latest value.
     */
    private boolean preloading;

    public AdsManager2 playerApi;

    private synchronized boolean isPreloading() {
        return preloading;
    }

    private TrackSelectionListener trackSelectionListener;
    private CaptionSource captionSource;
    private CaptionsEventSource captionDispatcher;
    private CaptionsEventSource captionSecondary;
    private ProgressEventSource progressEvents;
    private ActivePlayerHolder activePlayerHolder;

    // -25000 marks a seek target that has not been set yet
    public long seekTargetMs = -25000L;
    /**
     * A null constructor argument is treated as true.
     */
    private boolean seekToDefaultEnabled = true;

    /**
     * Default position of the first timeline window. seek restores seekTargetMs to it when a DVR
     * seek goes to the live edge.
     */
    private long defaultPositionMs;

    /**
     * onPause sets it to false. It turns true again only on READY with playWhenReady, and until
     * then BUFFERING is not reported.
     */
    private boolean bufferingEnabled = true;
    private boolean muted = false;
    /**
     * Volume to restore on unmute. volume() also updates it while muted.
     */
    private float savedVolume = 1.0f;


    /**
     * Registers for lifecycle pause, resume and destroy, and points the progress timer back at
     * this provider so its polling reads this object's position.
     */
    public ExoVideoPlayer(ModuleStore moduleStore, LifecycleEventDispatcher dispatcher, Handler handler, JwPlayer jwPlayer, PlaybackStateTracker stateTracker, TrackEventBridge trackEvents, AnalyticsLogger eventLogger, AdAdapter adAdapter, MetaEventBridge metaEvents, ErrorEventBridge errorEvents, PlaylistItemParser itemParser, AdManager adManager, Boolean seekToDefault, TrackSelectionListener trackSelectionListener, CaptionSource captionSource, CaptionsEventSource captionDispatcher, CaptionsEventSource captionSecondary, AdBreakTracker progressTimer, JsEventSender eventSender, UrlResolver urlResolver, ActivePlayerHolder activePlayerHolder, ProgressEventSource progressEvents, PlaybackLifecycle playbackLifecycle) {
        super(eventSender, urlResolver);
        this.preloading = false;
        this.pendingActions = new ArrayList<>();
        this.startPositionMs = -1L;
        this.playlistIndex = 0;
        this.playbackRate = 1.0f;
        this.stateTracker = stateTracker;
        this.moduleStore = moduleStore;
        this.handler = handler;
        this.jwPlayer = jwPlayer;
        this.trackEvents = trackEvents;
        this.eventLogger = eventLogger;
        this.adAdapter = adAdapter;
        this.metaEvents = metaEvents;
        this.errorEvents = errorEvents;
        this.itemParser = itemParser;
        this.trackSelectionListener = trackSelectionListener;
        this.adManager = adManager;
        this.captionSource = captionSource;
        this.captionDispatcher = captionDispatcher;
        this.captionSecondary = captionSecondary;
        this.progressEvents = progressEvents;
        this.playbackLifecycle = playbackLifecycle;
        if (seekToDefault == null) {
            this.seekToDefaultEnabled = true;
        } else {
            this.seekToDefaultEnabled = seekToDefault.booleanValue();
        }
        this.progressTimer = progressTimer;
        dispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        dispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        this.progressTimer.player = this;
        this.activePlayerHolder = activePlayerHolder;
    }


    /**
     * Raw player position in milliseconds, or 0 when there is no player.
     */
    @Override
    public final synchronized long getCurrentTimeMs() {
        return this.playerHost != null ? ((PlayerCore) this.playerHost).getPosition() : 0L;
    }

    /**
     * A live stream without DVR gives -1000. A DVR stream gives the negated window duration, so
     * 600000 becomes -600000. Anything else gives the duration, and no player gives 0.
     */
    @Override
    public final synchronized long getDurationMs() {
        return this.playerHost != null ? (this.isLive && !this.isDvr) ? -1000L : this.isDvr ? ((PlayerCore) this.playerHost).getDuration() * -1L : ((PlayerCore) this.playerHost).getDuration() : 0L;
    }


    /**
     * For DVR streams this returns the last seek target rather than the player's position, so
     * callers see the position they asked for.
     */
    @Override
    public final synchronized long getPositionMs() {
        return this.playerHost != null ? this.isDvr ? this.seekTargetMs : ((PlayerCore) this.playerHost).getPosition() : 0L;
    }

    /**
     * Turns seconds into a player position in milliseconds, counting negative values back from the
     * end. Non-DVR with a duration of 60000: -10 gives 50000, and 90 is clamped to 60000. DVR with
     * a duration of -600000: -30 gives 600000 - 30000 = 570000, and positive values are returned
     * unchanged.
     */
    private long mapSeekPosition(float position) {
        long newPositionInMs = (long) (position * 1000F);
        long durationMs = this.getDurationMs();
        if (isDvr){
            if (newPositionInMs < 0) {
                return Math.abs(durationMs) + newPositionInMs;
            }
            return newPositionInMs;
        } else{
            if (newPositionInMs < 0) {
                return durationMs + newPositionInMs;
            }
            return Math.min(newPositionInMs, durationMs);
        }
    }

    /**
     * A non-null value records the speed and reports it. A null value only resets the player to
     * speed 1.0, without sending an event.
     */
    @Override
    public final synchronized void onPlaybackParametersChanged(PlaybackParameters parameters) {
        if (parameters != null) {
            this.playbackRate = parameters.speed;
            this.eventSender.sendPlaybackRateChanged(this.providerId, this.playbackRate);
        } else if (this.playerHost != null) {
            ((PlayerCore) this.playerHost).exoPlayer.setPlaybackParameters(new PlaybackParameters(1.0F));
        }

    }

    /**
     * Resets live, DVR and seek state and clears the controller, passing on whether the surface is
     * dropped. It then detaches every listener onReady attached and drops playerHost, so the old
     * player's callbacks no longer reach this object.
     */
    private void releasePlayer(boolean releaseSurface) {
        this.isDvr = false;
        this.isLive = false;
        this.defaultPositionMs = 0L;
        this.seekTargetMs = -25000L;
        ((ExoPlayerController) this.jwPlayer).clearState(releaseSurface);
        ((ExoPlayerController) this.jwPlayer).setListener(this);
        // Skipped when no player was ever ready, since nothing was registered then.
        if (this.playerHost != null) {
            ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).removeTimelineListener(this);
            ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).removeErrorListener(this);
            ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).removeStateListener(this);
            ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).removeErrorListener(this.adAdapter);
            ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).removeStateListener(this.playerListener);
            ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).removePlaybackParamsListener(this);
            ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).removeCueListener(this);
            ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).setPlayerListener(null);
            this.playerHost = null;
        }
        this.currentAudioGroup = null;

    }

    /**
     * Reports LOADING and then hands the controller the current URL, source type, start offset,
     * item, rate, caption tracks and preload flag. play decides whether playback starts as soon as
     * the player is ready.
     */
    private void preparePlayer(boolean play) {
        String url = this.getSourceUrl();
        int type = this.sourceType;
        long startPositionMs = this.startPositionMs;

        new StringBuilder("preparePlayer() pId: ").append(this.providerId).append(", url: ").append(url);
        this.eventSender.sendState(this.providerId, PlaybackState.LOADING);

        ((ExoPlayerController) this.jwPlayer).setListener(this);
        ((ExoPlayerController) this.jwPlayer).prepare(url, play, startPositionMs, true, type, this.playlistItem, this.playbackRate, this.captionTracks, this.isPreloading());
    }

    /**
     * Sends the seeked event at most once per seek, with the position in seconds; 12500 ms is
     * reported as 12.5.
     */
    private void reportSeekCompleted() {
        if (seekPending) {
            seekPending = false;
            double position = this.getPositionMs() / 1000.0;
            this.eventSender.sendSeeked(this.providerId, position);
        }
    }

    /**
     * Called with the state to handle. Polling is driven separately by the player's own current
     * state: it is stopped whenever playWhenReady is false, and started only when the player is
     * READY and playing.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int state) {
        boolean paused = !playWhenReady;
        // 1 is Player.STATE_IDLE, so with no player the READY check below fails before playerHost
        // is cast.
        int playbackState = this.playerHost == null ? 1 : ((PlayerCore) this.playerHost).exoPlayer.getPlaybackState();
        if (paused) {
            this.progressTimer.handler.removeCallbacks(this.progressTimer.pollTask);
        }

        if (playbackState == Player.STATE_READY && ((PlayerCore) this.playerHost).exoPlayer.getPlayWhenReady()) {
            this.progressTimer.pollPosition();
        }

        switch (state) {
            case Player.STATE_READY:
                // A seek that was waiting completes here, whether or not playback continues.
                this.reportSeekCompleted();
                PlayerState status = this.stateTracker.state;
                boolean pausedOrBuffering = status == PlayerState.PAUSED || status == PlayerState.BUFFERING;
                // PAUSED is reported only when the tracked state is already paused or buffering
                // and playback is not requested, so the first READY of a paused load does not turn
                // into a pause event.
                if (pausedOrBuffering && !playWhenReady) {
                    this.eventSender.sendState(this.providerId, PlaybackState.PAUSED);
                }

                new StringBuilder("onPlayerStateReady() pId: ").append(this.providerId).append(" itemLoadedCalled: ").append(this.itemLoaded);
                if (!this.itemLoaded) {
                    this.itemLoaded = true;
                    this.eventSender.sendItemLoaded(this.providerId);
                }

                // The trackController dereferenced below exists only after onReady, which is where
                // playerHost is set.
                if (playWhenReady) {
                    playbackLifecycle.onPlaybackStarted();
                    ((EventLogger) this.eventLogger).logPlaying();
                    TrackController controller = this.trackController;
                    PlayerHost host = controller.host = this.playerHost;
                    // Track menus are built once per TrackController, so once per player, and only
                    // if there is at least one video or audio track. Quality levels come from the
                    // video tracks. Audio tracks are loaded here only when there is no video;
                    // otherwise onVideoSizeChanged loads them.
                    if (!controller.initialized) {
                        PlayerCore core = (PlayerCore) host;
                        List videoTracks = core.getTracks(0);
                        List audioTracks = core.getTracks(1);
                        List subtitleTracks = core.getTracks(2);
                        ArrayList videoList = (ArrayList) videoTracks;
                        if (videoList.size() > 0 || ((ArrayList) audioTracks).size() > 0) {
                            controller.loadQualityLevels(videoTracks);
                            if (videoList.size() == 0) {
                                controller.audioIndex = 0;
                                controller.loadAudioTracks(audioTracks);
                            }

                            // Captions are hidden while the list is loaded. Listeners hear about
                            // it only when there is more than one track, and captions are shown
                            // again only if the selected format index is not -1.
                            CaptionTracks captions = controller.captions;
                            ((PlayerCore) captions.player).hideCaptions();
                            captions.loadTracks(subtitleTracks);
                            if (captions.tracks.size() > 1) {
                                List tracks = captions.tracks;
                                int selected = captions.selectedTrack;
                                captions.listener.onTracksChanged(tracks, selected);
                            }
                            int activeTrackIndex = captions.formatIndex;
                            ((PlayerCore) captions.player).selectTrack(2, activeTrackIndex);
                            if (captions.formatIndex != -1) {
                                ((PlayerCore) captions.player).showCaptions();
                            }
                            controller.initialized = true;
                        }
                    }

                    this.eventSender.sendState(this.providerId, PlaybackState.PLAYING);
                }

                // Stays false after a lifecycle pause until a READY with playWhenReady arrives;
                // once true it stays true.
                this.bufferingEnabled = playWhenReady || this.bufferingEnabled;
                break;
            case Player.STATE_BUFFERING:
                // BUFFERING is not reported while paused by the lifecycle or while preloading.
                if (this.bufferingEnabled && !this.isPreloading()) {
                    this.eventSender.sendState(this.providerId, PlaybackState.BUFFERING);
                }
                break;
            // Ends the item: completes any pending seek, reports COMPLETE, tells the lifecycle and
            // stops position polling.
            case Player.STATE_ENDED:
                this.reportSeekCompleted();
                this.eventSender.sendState(this.providerId, PlaybackState.COMPLETE);
                playbackLifecycle.onPlaybackEnded();
                this.progressTimer.handler.removeCallbacks(this.progressTimer.pollTask);
        }

    }

    @Override
    public final void onTracksChanged() {
    }


    /**
     * Wires a newly ready player: it resets the ad adapter onto it, attaches listeners, rebuilds
     * the caption menu and track controller, applies the tracked mute state again and starts the
     * timers.
     */
    @Override
    public final void onReady(PlayerHost mediaPlayer) {
        this.playerHost = mediaPlayer;
        if (mediaPlayer instanceof PlayerCore) {
            AdAdapter adapter = this.adAdapter;
            adapter.reset();
            adapter.core = (PlayerCore) mediaPlayer;
        }
        // Every listener added here is removed again in releasePlayer before playerHost is dropped.
        this.playerListener = new PlayerEventListener(this.playerHost, this.eventSender, this.metaEvents, this.adManager, this.providerId, this.playerApi, this.playbackLifecycle);
        ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).addTimelineListener(this);
        ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).addErrorListener(this);
        ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).addErrorListener(this.adAdapter);
        ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).addStateListener(this);
        ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).setPlayerListener(this.playerListener);
        ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).addStateListener(this.playerListener);
        ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).addPlaybackParamsListener(this);
        ((EventRegistry) ((PlayerCore) this.playerHost).getEvents()).addCueListener(this);
        // The caption track chosen before a player is replaced is carried over by label; the default
        // source is used when none was chosen or the index is out of range.
        String captionLabel = moduleStore.getDefaultSource();
        CaptionTracks previousTracks = this.captionMenu;
        if (previousTracks != null) {
            List tracks = previousTracks.tracks;
            int selected = previousTracks.selectedTrack;
            // A selection of -1 or past the end of the list keeps the module store's default
            // source.
            if (selected >= 0 && selected < tracks.size()) {
                String label = ((MediaTrack) tracks.get(selected)).getLabel();
                if (label != null) {
                    captionLabel = label;
                }
            }
        }

        this.captionMenu = new CaptionTracks(this.moduleStore, this.playerHost, this.trackSelectionListener, captionLabel);
        this.trackController = new TrackController(this.playerHost, this.eventSender, this.providerId, this.captionMenu, this.moduleStore, this.handler);
        TrackEventBridge bridge = this.trackEvents;
        // The bridge may be absent. When present, it must point at the new controller so track
        // commands reach the new player.
        if (bridge != null) {
            bridge.trackController = this.trackController;
        }
        // Works only because playerHost was set above; mute returns early without a player.
        this.mute(this.stateTracker.muted);
        this.eventSender.sendStartTimers(this.providerId);
    }

    /**
     * Errors whose source-error cause chain contains BehindLiveWindowException are recovered by
     * moving to the live edge and rebuilding the player with playback on. Every other error is
     * mapped, stored and reported.
     */
    @Override
    public final void onError(Exception e) {
        e.printStackTrace();
        boolean isBehindLiveWindow = false;
        if (e instanceof ExoPlaybackException) {
            ExoPlaybackException error = (ExoPlaybackException) e;
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                // Walks every cause, not just the first, because the live-window exception can be
                // wrapped.
                for (Throwable cause = error.getSourceException(); cause != null; cause = cause.getCause()) {
                    if (cause instanceof BehindLiveWindowException) {
                        isBehindLiveWindow = true;
                        break;
                    }
                }
            }
        }
        if (isBehindLiveWindow) {
            ((PlayerCore) playerHost).seekToLiveEdge();
            this.releasePlayer(true);
            this.preparePlayer(true);
        } else {
            MappedError mappedError = ErrorMapper.map(e);
            CounterRegistry registry = this.errorEvents.pendingErrors;
            // The error is stored under the current count and sent with that same id before the
            // counter goes up: with count 3, the entry is 3, the event carries 3, and count
            // becomes 4.
            registry.entries.put(registry.count, e);
            this.eventSender.sendError(this.providerId, mappedError.type, mappedError.code, registry.count++);
            ((EventLogger) this.eventLogger).errorSink.logError(e);
        }
    }

    /**
     * If the JSON cannot be parsed, playlistItem stays null and isAd keeps its previous value,
     * while the provider id and index are still stored.
     */
    @Override
    public void init(String playlistItemJson, String providerId, int index) {
        new StringBuilder("init() pId: ").append(providerId).append(", playlistItem: ").append(playlistItemJson);
        this.playlistItem = null;
        try {
            JSONObject jsonObject = new JSONObject(playlistItemJson);
            this.playlistItem = this.itemParser.parseItem(jsonObject);
            this.isAd = jsonObject.has("adType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.providerId = providerId;
        this.playlistIndex = index;
    }

    /**
     * Prepares the item without playing it. Unless preloading, it first resets the logger and
     * makes this instance the active session. It then clears the per-load flags and rebuilds the
     * player, dropping the surface.
     */
    @Override
    public void load() {
        new StringBuilder("load() pId: ").append(this.providerId);
        this.eventSender.sendState(this.providerId, PlaybackState.LOADING);
        if (!this.isPreloading()) {
            ((EventLogger) this.eventLogger).reset();
            ActivePlayerHolder holder = this.activePlayerHolder;
            ReadyCallback session = holder.session;
            // The instance being replaced switches to a placeholder surface so the two players do
            // not share one output.
            if (session != null && session != this) {
                session.onReplaced();
            }

            holder.session = this;
        }

        this.itemLoaded = false;
        this.seekPending = false;
        new StringBuilder("load() pId: ").append(this.providerId).append(" prepare/release player cycle");
        this.releasePlayer(true);
        this.preparePlayer(false);
    }

    /**
     * Stores everything preparePlayer needs, resolving the media and caption URLs. It decides
     * whether ads are skipped and sets the preload flag last, under the lock. playerApi must
     * already be set, because it is cast here to read the config.
     */
    @Override
    public void setSource(String sourceUrl, String type, String playlistItemJson, float startOffset, boolean preload, float playbackRate) {
        super.setSource(sourceUrl, type, playlistItemJson, startOffset, preload, playbackRate);
        this.currentAudioGroup = null;
        boolean isPlaylistStarting = false;

        int startItem;
        // With no config, or no start index in it, the playlist is taken to start at item 0.
        PlayerConfig playerConfig = ((AdsPlaybackHost) this.playerApi).getConfig();
        if (playerConfig != null) {
            Integer startIndex = ((AdsPlaybackHost) this.playerApi).getConfig().startIndex;
            startItem = startIndex != null ? startIndex.intValue() : 0;
        } else {
            startItem = 0;
        }

        if (this.playlistIndex == startItem) {
            isPlaylistStarting = true;
        }

        // Ads are skipped only when preloading the playlist's starting item. With no start index
        // and playlistIndex 0, preload true gives true; at playlistIndex 1 it gives false.
        this.playbackLifecycle.skipAds = preload && isPlaylistStarting;

        StringBuilder builder = new StringBuilder("setSource() pId: ");
        builder.append(this.providerId).append(", url: ").append(sourceUrl).append(", type: ").append(type).append(", position: ").append(startOffset).append(", preload: ").append(preload).append(", playbackRate: ").append(playbackRate);
        new StringBuilder("setSource() pId: ").append(this.providerId).append(", playlistItem: ").append(playlistItemJson);
        this.setSourceUrl(this.urlResolver.resolveUrl(sourceUrl));
        this.playbackRate = playbackRate;
        // Seconds to milliseconds, keeping -1 as "no offset": 12.5 becomes 12500.
        this.startPositionMs = startOffset != -1.0F ? (int) (startOffset * 1000.0F) : -1L;
        this.playlistItem = null;

        try {
            this.playlistItem = this.itemParser.parseJson(playlistItemJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If parsing fails, the caption tracks from the previous item are kept.
        if (this.playlistItem != null) {
            ArrayList currentTracks = new ArrayList<>();
            for (MediaTrack track : (List<MediaTrack>) this.playlistItem.getTracks()) {
                if (track.getKind() == TrackKind.CAPTIONS) {
                    MediaTrack.MediaTrackBuilder trackBuilder = new MediaTrack.MediaTrackBuilder(track);
                    trackBuilder.setUrl(this.urlResolver.resolveUrl(track.getUrl()));
                    currentTracks.add(trackBuilder.build());
                }
            }
            this.captionTracks = currentTracks;
        }
        synchronized (this) {
            this.preloading = preload;
        }
    }


    /**
     * True only when the player has audio tracks and neither video nor subtitle tracks; false
     * without a player.
     */
    @Override
    public boolean isAudioFile() {
        if (this.playerHost == null) {
            return false;
        } else {
            List audio = ((PlayerCore) this.playerHost).getTracks(1);
            List video = ((PlayerCore) this.playerHost).getTracks(0);
            List captions = ((PlayerCore) this.playerHost).getTracks(2);
            return !((ArrayList) audio).isEmpty() && ((ArrayList) video).isEmpty() && ((ArrayList) captions).isEmpty();
        }
    }

    /**
     * Makes this instance the active session and clears the preload flag. It re-sends the seek
     * range held back during preload, then either resumes the existing player or rebuilds one.
     * When deferred by a lifecycle pause, it does not start playback and queues itself instead.
     */
    @Override
    public void play() {
        new StringBuilder("play() pId: ").append(this.providerId);
        ActivePlayerHolder holder = this.activePlayerHolder;
        ReadyCallback session = holder.session;
        if (session != null && session != this) {
            session.onReplaced();
        }
        holder.session = this;
        ((ExoPlayerController) this.jwPlayer).beginPlayback();

        boolean playWhenReady = false;
        // Ending preload here lets later BUFFERING and seek-range events through.
        if (this.isPreloading()) {
            ((EventLogger) this.eventLogger).reset();
            synchronized (this) {
                this.preloading = false;
            }

        }

        // onTimelineChanged does not send the range while preloading, so it is sent now.
        SeekRange range = this.seekRange;
        if (range != null) {
            this.eventSender.sendSeekableRangeChanged(this.providerId, 0L, range.duration);
            this.progressEvents.onEvent(SeekRangeEventType.SEEK_RANGE, new SeekRangeEvent(this.playerApi, this.seekRange));
        }

        if (this.playerHost != null) {
            new StringBuilder("play() pId: ").append(this.providerId).append(", mMediaPlayer.playWhenReady(true)");
            ((ExoPlayerController) this.jwPlayer).restoreSurface();
            PlayerHost mediaPlayer = this.playerHost;
            // While deferred, the API is flushed and playWhenReady stays false.
            if (this.deferCommands) {
                ((AdsPlaybackHost) this.playerApi).flush();
            } else {
                playWhenReady = true;
            }
            ((PlayerCore) mediaPlayer).exoPlayer.setPlayWhenReady(playWhenReady);
        } else {
            new StringBuilder("play() pId: ").append(this.providerId).append(", mMediaPlayer was null, release/preparing ExoPlayer");
            ((ExoPlayerController) this.jwPlayer).restoreSurface();
            // Releases without dropping the surface before preparing a new player.
            this.releasePlayer(false);
            if (this.deferCommands) {
                ((AdsPlaybackHost) this.playerApi).flush();
            } else {
                playWhenReady = true;
            }
            // preparePlayer passes the playback flag on to the controller's prepare.
            this.preparePlayer(playWhenReady);
        }

        // while deferred, replay this call once the lifecycle resumes
        if (this.deferCommands) {
            ((AdsPlaybackHost) this.playerApi).flush();
            // Each deferred call adds an entry, but onResume runs only the last one and discards
            // the rest.
            this.pendingActions.add((Runnable) this::play);
        }
    }

    /**
     * Releases the player and its surface; no state event is sent.
     */
    @Override
    public void stop() {
        new StringBuilder("stop() pId: ").append(this.providerId);
        this.releasePlayer(true);
    }

    /**
     * Does nothing when there is no player.
     */
    @Override
    public void pause() {
        if (this.playerHost != null) {
            ((PlayerCore) this.playerHost).exoPlayer.setPlayWhenReady(false);
            this.eventSender.sendState(this.providerId, PlaybackState.PAUSED);
        }
    }

    /**
     * position is in seconds. seekPending is set even when no seek can be issued, and stays set
     * until the next READY or ENDED. For DVR streams, a seek to the current target jumps to the
     * default position instead.
     */
    @Override
    public void seek(float position) {
        new StringBuilder("seek() pId: ").append(this.providerId).append(", position: ").append(position);
        this.seekPending = true;

        long mappedPosition = this.mapSeekPosition(position);

        // The current target goes through the same mapping, from ms to seconds and back, so it can
        // be compared with the new one: 570000 becomes 570 and then 570000 again.
        long lastPosition = this.mapSeekPosition(this.seekTargetMs / 1000L) ;

        new StringBuilder("seek() mediaPlayer: ").append(this.playerHost != null);
        new StringBuilder("seek() mappedPosition < Long.MAX_VALUE: ").append(mappedPosition < Long.MAX_VALUE);

        if (this.playerHost != null && mappedPosition < Long.MAX_VALUE) {
            // Seeking DVR content to where it already is goes to the default position, and the
            // target becomes the default position.
            if (this.isDvr && mappedPosition == lastPosition && this.seekToDefaultEnabled) {
                this.seekTargetMs = this.defaultPositionMs;
                this.eventSender.sendSeeking(this.providerId);
                ((PlayerCore) this.playerHost).exoPlayer.seekToDefaultPosition();
            } else {
                new StringBuilder("seek() pId: ").append(this.providerId).append(", mediaPlayer.seekTo(").append(mappedPosition).append(")");
                this.eventSender.sendSeeking(this.providerId);
                // The player gets the absolute value, and seekTargetMs records that same value for
                // getPositionMs.
                long absolutePosition = Math.abs(mappedPosition);
                ((PlayerCore) this.playerHost).exoPlayer.seekTo(absolutePosition);
                this.seekTargetMs = absolutePosition;
            }
        }
    }

    /**
     * Percentage reported by ExoPlayer, or 0 without a player.
     */
    @Override
    public int getBufferPercentage() {

        if (this.playerHost != null) {
            return ((PlayerCore) this.playerHost).exoPlayer.getBufferedPercentage();
        }

        return 0;
    }

    /**
     * Without a player even the muted flag is left unchanged; onReady applies the tracked mute
     * state again later. Muting saves the current volume before setting it to 0, and unmuting
     * restores the saved value.
     */
    @Override
    public void mute(boolean mute) {
        if (this.playerHost == null) {
            return;
        }
        this.muted = mute;
        if (mute) {
            this.savedVolume = ((PlayerCore) this.playerHost).exoPlayer.getVolume();
            ((PlayerCore) this.playerHost).exoPlayer.setVolume(0.0f);
        } else {
            ((PlayerCore) this.playerHost).exoPlayer.setVolume(this.savedVolume);
        }
    }

    /**
     * While muted, the new volume is only saved for unmute. Either way the volume event is sent,
     * but only when a player exists.
     */
    @Override
    public void volume(float volume) {
        if (playerHost == null) {
            return;
        }
        savedVolume = volume;
        if (!muted) {
            ((PlayerCore) this.playerHost).exoPlayer.setVolume(volume);
        }
        this.eventSender.sendVolume(this.providerId, volume);
    }

    /**
     * Ends the deferral and posts only the most recently queued action to the handler, then clears
     * the queue. Buffering reports come back only at the next READY with playWhenReady.
     */
    @Override
    public final void onResume() {
        this.deferCommands = false;
        if (!this.pendingActions.isEmpty()) {
            Runnable runnable = (Runnable) this.pendingActions.get(this.pendingActions.size() - 1);
            this.handler.post(runnable);
            this.pendingActions.clear();
        }
    }

    /**
     * Must be called before setSource, which reads the player config through this reference.
     */
    @Override
    public void setPlayer(AdsManager2 playerApi) {
        this.playerApi = playerApi;
    }

    /**
     * Releases the player and its surface and stops position polling.
     */
    @Override
    public void destroy() {
        new StringBuilder("destroy() pId: ").append(this.providerId);
        this.releasePlayer(true);
        this.progressTimer.handler.removeCallbacks(this.progressTimer.pollTask);
    }


    /**
     * Track type 0 is the index used for the video track list in onPlayerStateChanged. Ignored
     * until the first onReady creates trackController.
     */
    @Override
    public void setCurrentQuality(int quality) {
        if (trackController != null) {
            trackController.select(0, quality);
        }
    }

    /**
     * Type 1 is the index used for audio tracks.
     */
    @Override
    public void setCurrentAudioTrack(int audioTrack) {
        if (trackController != null) {
            trackController.select(1, audioTrack);
        }
    }

    /**
     * Type 2 is the index used for subtitle tracks.
     */
    @Override
    public void setSubtitlesTrack(int subtitlesTrack) {
        if (trackController != null) {
            trackController.select(2, subtitlesTrack);
        }
    }

    @Override
    public final JwPlayer getPlayer() {
        return this.jwPlayer;
    }


    /**
     * Only applies the rate to the player. The playbackRate field is updated in
     * onPlaybackParametersChanged.
     */
    @Override
    public void setPlaybackRate(float playbackRate) {
        if (this.playerHost != null) {
            ((PlayerCore) this.playerHost).exoPlayer.setPlaybackParameters(new PlaybackParameters(playbackRate));
        }
    }

    /**
     * Finds the HLS audio group of the current video format and reloads the audio menu when that
     * group changes. It then looks for the video track whose size and bitrate match the current
     * format. If that track is not the recorded one, the index is updated and a visual quality
     * event is sent with reason "AUTO".
     */
    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        if (this.playerHost instanceof PlayerCore) {
            PlayerCore core = (PlayerCore) this.playerHost;
            List videoTracks = core.getTracks(0);
            int videoTrackIndex = core.videoTrackIndex;
            Format videoFormat = core.exoPlayer.getVideoFormat();
            Metadata metadata = videoFormat.metadata;
            String audioGroupId;
            // Breaking out of this block keeps the group id that was found. Falling through to its
            // end sets the group id to the empty string.
            search:
            {
                if (metadata != null && metadata.length() > 0) {
                    entries:
                    for (int i = 0; i < videoFormat.metadata.length(); i++) {
                        if (videoFormat.metadata.get(i) instanceof HlsTrackMetadataEntry) {
                            Iterator variants = ((HlsTrackMetadataEntry) videoFormat.metadata.get(i)).variantInfos.iterator();
                            do {
                                if (!variants.hasNext()) {
                                    // When an entry's variants run out without an audio group, the
                                    // search moves to the next metadata entry.
                                    continue entries;
                                }
                                audioGroupId = ((HlsTrackMetadataEntry.VariantInfo) variants.next()).audioGroupId;
                            } while (audioGroupId == null);
                            break search;
                        }
                    }
                }
                audioGroupId = "";
            }

            // only audio tracks of the current variant's group are offered
            if (!audioGroupId.equals(this.currentAudioGroup)) {
                this.currentAudioGroup = audioGroupId;
                TrackController controller = this.trackController;
                List audioTracks = ((PlayerCore) controller.host).getTracks(1);
                controller.audioIndex = 0;
                // All audio tracks are loaded only for an empty group id with tracks present. An
                // empty group with no tracks falls through and loads an empty list.
                if (audioGroupId.isEmpty() && ((ArrayList) audioTracks).size() > 0) {
                    controller.loadAudioTracks(audioTracks);
                } else {
                    ArrayList groupTracks = new ArrayList<>();
                    for (Format format : (ArrayList<Format>) audioTracks) {
                        Metadata formatMetadata = format.metadata;
                        if (formatMetadata != null && formatMetadata.length() > 0) {
                            for (int i = 0; i < format.metadata.length(); i++) {
                                if (format.metadata.get(i) instanceof HlsTrackMetadataEntry) {
                                    String groupId = ((HlsTrackMetadataEntry) format.metadata.get(i)).groupId;
                                    // Only tracks whose HLS group id equals the video's audio
                                    // group are kept.
                                    if (groupId != null && groupId.equals(audioGroupId)) {
                                        groupTracks.add(format);
                                    }
                                }
                            }
                        }
                    }
                    controller.loadAudioTracks(groupTracks);
                }
            }

            for (int i = 0; i < ((ArrayList) videoTracks).size(); i++) {
                Format format = (Format) ((ArrayList) videoTracks).get(i);
                // Only a match at a different index counts, so a size change on the track already
                // recorded sends no event.
                boolean changed = videoTrackIndex != i;
                if (format.height == videoFormat.height && format.width == videoFormat.width) {
                    int bitrate = format.averageBitrate;
                    // A non-positive average bitrate, such as Format.NO_VALUE (-1), falls back to
                    // the peak bitrate on both sides of the comparison.
                    if (bitrate <= 0) {
                        bitrate = format.peakBitrate;
                    }

                    int videoBitrate = videoFormat.averageBitrate;
                    if (videoBitrate <= 0) {
                        videoBitrate = videoFormat.peakBitrate;
                    }

                    if (bitrate == videoBitrate && changed) {
                        core.videoTrackIndex = i;
                        QualityLevel qualityInfo = this.trackController.toQualityInfo(videoFormat);
                        if (qualityInfo != null) {
                            TrackController controller = this.trackController;
                            controller.eventSender.sendVisualQuality(controller.playerId, true, qualityInfo, "AUTO");
                        }
                        return;
                    }
                }
            }
        }

    }


    /**
     * Uses only the first window. For live streams the seek range is the default position in
     * seconds, used as both duration and default; otherwise it is the window duration. A live
     * window with a default position of 300000 gives a range of (300, 300) and counts as DVR,
     * since it exceeds 120000.
     */
    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest) {

        if (!timeline.isEmpty()) {
            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(0, window);

            defaultPositionMs = window.getDefaultPositionMs();
            seekRange = new SeekRange(
                (window.isLive ? window.getDefaultPositionMs() : window.getDurationMs()) / 1000L,
                window.getDefaultPositionMs() / 1000L
            );

            if (!this.isPreloading()) {
                this.eventSender.sendSeekableRangeChanged(this.providerId, 0L, seekRange.duration);
            }

            if (manifest instanceof HlsManifest) {
                // HLS counts as live when the playlist has no end tag, DASH when the manifest is
                // dynamic, and anything else is not live.
                isLive = ((HlsManifest) manifest).mediaPlaylist.hasEndTag ? false : true;
            } else if (manifest instanceof DashManifest) {
                isLive = ((DashManifest) manifest).dynamic;
            } else{
                isLive = false;
            }
            // live streams with more than two minutes of window are handled as DVR
            isDvr = isLive && defaultPositionMs > 120000L;

            // Only an unset target is filled, so a seek made earlier keeps its target across
            // timeline updates.
            if (isDvr && seekTargetMs == -25000L) {
                seekTargetMs = seekRange.defaultPosition * 1000L;
            }

            // Ads and preloads do not publish a seek range.
            if (!isAd && !isPreloading()) {
                this.progressEvents.onEvent(SeekRangeEventType.SEEK_RANGE, new SeekRangeEvent(this.playerApi, seekRange));
            }

        }
    }

    /**
     * Copies every field of each ExoPlayer cue into a CaptionCue and sends the list to both
     * caption sources, each in its own event. An empty cue list still produces two events with
     * empty lists.
     */
    @Override public final void onCuesChanged(List cues) {
        ArrayList captions = new ArrayList<>();
        for (Cue cue : (List<Cue>) cues) {
            captions.add(new CaptionCue(cue.text, cue.textAlignment, cue.multiRowAlignment, cue.line, cue.lineType,
                    cue.lineAnchor, cue.position, cue.positionAnchor, cue.size, cue.windowColorSet, cue.windowColor,
                    cue.textSizeType, cue.textSize, cue.verticalType, cue.shearDegrees));
        }
        PlayerEventSource dispatcher = captionDispatcher;
        CaptionsEventType kind = CaptionsEventType.CAPTION_TEXT;
        dispatcher.onEvent(kind, new CaptionEvent(this.playerApi, captions));
        captionSecondary.onEvent(kind, new CaptionEvent(this.playerApi, captions));
    }


    /**
     * Called by another instance taking over the active session in load or play, so this player's
     * output moves to a placeholder surface.
     */
    @Override
    public final void onReplaced() {
        ((ExoPlayerController) jwPlayer).usePlaceholderSurface();
    }


    /** This provider plays on the device; a cast device's playback would be remote. */
    public final boolean isRemote() {
        return false;
    }

    /**
     * Unlike isAudioFile, subtitle tracks do not matter here.
     */
    public final boolean hasOnlyAudio() {
        if (this.playerHost == null) {
            return false;
        } else {
            List audio = ((PlayerCore) this.playerHost).getTracks(1);
            List video = ((PlayerCore) this.playerHost).getTracks(0);
            return !((ArrayList) audio).isEmpty() && ((ArrayList) video).isEmpty();
        }
    }

    /**
     * A lifecycle destroy fully releases the player and stops polling.
     */
    @Override
    public final void onDestroy() {
        destroy();
    }

    /**
     * While paused by the lifecycle, BUFFERING is not reported and play() queues itself until
     * the host resumes.
     */
    @Override
    public final void onPause() {
        bufferingEnabled = false;
        deferCommands = true;
    }

    /**
     * Declares no methods; each use of eventLogger casts it to EventLogger.
     */
    public interface AnalyticsLogger {}
}
