package ads.jwplayer.dai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleResumeObserver;
import com.jwplayer.lifecycle.LifecyclePauseObserver;
import com.longtailvideo.jwplayer.player.PlayerCore;

import player.events.PlaylistItemEvent;
import player.events.FirstFrameEvent;
import player.events.TimeEvent;
import player.events.listeners.FirstFrameListener;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.TimeListener;
import app.player.sdk.api.media.cues.TimelineMarker;
import app.player.events2.Observer;
import app.player.events2.PlayerController;
import app.player.events2.ScriptHost;
import sdk.core.base.web.events.source.PlayerEventSource;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Sets up the IMA DAI SDK components and forwards its ad events to the session controller.
 */
public final class DaiStreamManager implements
        AdErrorEvent.AdErrorListener,
        AdEvent.AdEventListener,
        AdsLoader.AdsLoadedListener,
        LifecycleResumeObserver,
        LifecyclePauseObserver,
        FirstFrameListener, PlaylistItemListener, TimeListener {


    private final ViewGroup adContainer;
    private final Context context;
    private final PlayerEventSource playbackEvents;
    private final PlayerEventSource playlistItemEvents;
    private final PlayerEventSource timeEvents;
    private List overlayViews;

    // Callback of a pending DAI stream request, notified when the request fails
    DaiCallbackTarget pendingCallback;

    final ImaSdkFactory sdkFactory;
    ImaSdkSettings sdkSettings;

    private StreamDisplayContainer streamDisplayContainer;
    private final DaiSessionController sessionController;

    PlayerAdapter videoStreamPlayer;

    /**
     * Set by AD_BREAK_STARTED, cleared by AD_BREAK_ENDED.
     */
    boolean adPlaying = false;

    Observer adUiHost;

    AdsLoader adsLoader;
    StreamManager streamManager;
    String streamId;

    private TimeEvent contentTimeSource;

    /**
     * Creates a new instance of the DaiStreamManager
     *
     * @param context               the Android context
     * @param lifecycle             the JW player lifecycle
     * @param contentAdapter        the video stream player
     * @param pluginCallbacks the plugin callbacks (not used)
     * @param adsUiController       the ad's ui controller
     * @param playbackEvents the source of first frame events
     * @param playlistItemEvents  the source of playlist item events
     * @param timeEvents   the source of time events
     * @param adContainer           the adContainer used to render the ads content
     * @param overlays              list of active overlay views
     * @param imaSettings           the sdk settings
     * @param sessionController     the session controller that manages the current player session
     * @param imaSdkFactory         the IMA SDK factory
     */
    public DaiStreamManager(Context context,
                            LifecycleEventDispatcher lifecycle,
                            PlayerAdapter contentAdapter,
                            DaiPluginCallbacks pluginCallbacks,
                            Observer adsUiController,
                            PlayerEventSource playbackEvents,
                            PlayerEventSource playlistItemEvents,
                            PlayerEventSource timeEvents,
                            ViewGroup adContainer, List overlays,
                            ImaSdkSettings imaSettings,
                            DaiSessionController sessionController, ImaSdkFactory imaSdkFactory) {
        this.context = context;
        this.adUiHost = adsUiController;
        this.playbackEvents = playbackEvents;
        this.playlistItemEvents = playlistItemEvents;
        this.timeEvents = timeEvents;
        this.adContainer = adContainer;
        this.sdkSettings = imaSettings;
        this.sdkFactory = imaSdkFactory;
        this.videoStreamPlayer = contentAdapter;

        overlayViews = overlays;

        // Uses context, sdkSettings, sdkFactory, videoStreamPlayer, adContainer and overlayViews,
        // all assigned above.
        initAdsSdk();
        this.sessionController = sessionController;

        // add this class as lifecycleDispatcher handler for onResume and onPause
        lifecycle.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_RESUME, this);
        lifecycle.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_PAUSE, this);

        // register this class as a callback listener for JW content player events
        this.registerPlayerEvents();
    }

    /**
     * Sets the content time source object to be able query the underlying content player playback times
     *
     * @param timeSource the content time source
     */
    @Override
    public final void onTime(TimeEvent timeSource) {
        contentTimeSource = timeSource;
    }


    /**
     * Creates settings when none were given and fills an empty language in given ones. The
     * language is the device locale lower-cased with Locale.US, e.g. en_US becomes en_us.
     */
    final void initAdsSdk() {
        if (sdkSettings == null) {
            sdkSettings = sdkFactory.createImaSdkSettings();
            sdkSettings.setLanguage(context.getResources()
                    .getConfiguration().locale.toString().toLowerCase(Locale.US));
        }

        // Settings passed in may lack a language, even though created ones already have one.
        if (sdkSettings.getLanguage() == null || sdkSettings.getLanguage().isEmpty()) {
            sdkSettings.setLanguage(context.getResources()
                    .getConfiguration().locale.toString().toLowerCase(Locale.US));
        }

        sdkSettings.setPlayerType("DAISamplePlayer");

        streamDisplayContainer = sdkFactory.createStreamDisplayContainer();
        streamDisplayContainer.setVideoStreamPlayer(videoStreamPlayer);
        streamDisplayContainer.setAdContainer(adContainer);

        // Overlays are optional; each entry must be a View or the cast fails.
        if (overlayViews != null) {
            for (Object o : overlayViews) {
                View view = (View) o;
                streamDisplayContainer.registerVideoControlsOverlay(view);
            }
        }
        // The loader is created last, from the fully set up container.
        adsLoader = sdkFactory.createAdsLoader(context, sdkSettings, streamDisplayContainer);
    }

    /**
     * Registers this manager with the player event sources.
     */
    public final void registerPlayerEvents() {
        ((PlayerEventSource) playlistItemEvents).addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        ((PlayerEventSource) playbackEvents).addListener(PlaybackEventType.FIRST_FRAME, this);
        ((PlayerEventSource) timeEvents).addListener(SeekEventType.TIME, this);

    }

    /**
     * The implementation for {@see AdErrorListener}
     *
     * @param event the Ads event
     */
    @Override
    public final void onAdError(AdErrorEvent event) {
        // The session controller hears every error. The page is told only while a request is
        // pending, and at most once, since the callback is then cleared.
        sessionController.sendAdError(event);
        String.format("Error: %s\n", event.getError().getMessage());
        if (pendingCallback != null) {
            // Reports failure of the request for streamId to the page's DAI plugin.
            String finishDaiCallback =
                    "playerInstance.plugins.daiPluginSdk.finishedDaiRequest('" +
                            streamId + "', false);";
            ((BridgeCallback) pendingCallback).bridge.jsExecutor
                    .load(finishDaiCallback, true, true);
            pendingCallback = null;
        }
    }

    /**
     * Handles the ad events of the stream manager and forwards them to the session controller.
     */
    @Override
    public final void onAdEvent(AdEvent event) {
        // Read before anything else, so the progress sent below is from when the event arrived.
        VideoProgressUpdate daiContentProgress =
                streamDisplayContainer.getVideoStreamPlayer().getContentProgress();

        switch (event.getType()) {
            // Starting ad break playback. Set adPlaying to true.
            case AD_BREAK_STARTED:
                adPlaying = true;
                break;
            case AD_BREAK_ENDED:
                adPlaying = false;
                break;
            default:
                // ignore the other ad events
                break;
        }

        // For events without an ad, derive the ad position from the content playhead.
        HashMap<String, String> customData;
        // Events with an ad need no derived position. For the rest, the cue point holding the
        // content playhead decides it, and an empty cue list counts as pre.
        if (event.getAd() == null && contentTimeSource != null) {
            List<CuePoint> cuePoints = streamManager.getCuePoints();
            customData = new HashMap<>();
            String adposition;
            if (!cuePoints.isEmpty()) {
                // Times are truncated to whole seconds and both bounds are inclusive. A cue at
                // 30.0–45.9 covers 30..45, so a playhead of 45.7 matches.
                int contentPlayhead = (int) contentTimeSource.getCurrentPosition();
                CuePoint matchedPoint = null;
                for (CuePoint cuePoint : cuePoints) {
                    int cuePointStartSeconds = (int) cuePoint.getStartTime();
                    int cuePointEndSeconds = (int) cuePoint.getEndTime();
                    if (contentPlayhead >= cuePointStartSeconds
                            && contentPlayhead <= cuePointEndSeconds) {
                        matchedPoint = cuePoint;
                        // The first match wins when cue points overlap.
                        break;
                    }
                }
                // A playhead in no cue point is pre at 0 and mid anywhere else.
                adposition = matchedPoint == null ? (contentPlayhead == 0 ? "pre" : "mid")
                        : determineAdPosition(matchedPoint, cuePoints);
            } else {
                adposition = "pre";
            }
            customData.put("adposition", adposition);
        } else {
            customData = null;
        }
        sessionController.sendAdEvent(event, daiContentProgress, streamManager, customData);

        // Timeline markers are rebuilt from the full cue list on every change. Starts of 0 are
        // skipped, e.g. starts 0, 120.5 and 600 give markers at 120.5 and 600.
        if (event.getType() == AdEvent.AdEventType.CUEPOINTS_CHANGED) {
            if (adUiHost != null) {
                List<CuePoint> cuePoints = this.streamManager.getCuePoints();
                if (cuePoints != null) {
                    ArrayList<TimelineMarker> jwCuePoints = new ArrayList<>();
                    int i = 0;
                    while (i < cuePoints.size()) {
                        CuePoint cuePoint = cuePoints.get(i);
                        if (!(cuePoint.getStartTime() == 0d)) {
                            // String.valueOf of a double, so a start of 600 becomes "600.0".
                            String adTime = String.valueOf(cuePoint.getStartTime());
                            jwCuePoints.add(
                                    new TimelineMarker(adTime, null, "Advertisement", "ads"));
                        }
                        i++;
                    }
                    ((PlayerController) adUiHost).sendCues(jwCuePoints);
                }
            }
        }
    }

    /**
     * A start of 0 is pre, and a start within the last cue point's start and end is post. With a
     * last cue at 600–630, a cue starting at 600 is post and one at 120 is mid.
     */
    private static String determineAdPosition(CuePoint point,
                                              List<CuePoint> cuepoints) {
        String result;
        int startSeconds = (int) point.getStartTime();
        if (startSeconds == 0) {
            result = "pre";
        } else {
            // Since this is not a preroll, check if it is a postroll by comparing
            // the current cuepoint's start time to the last one.
            CuePoint lastPoint = cuepoints.get(cuepoints.size() - 1);
            boolean isAfterStart = startSeconds >= (int) lastPoint.getStartTime();
            boolean isBeforeEnd = startSeconds <= (int) lastPoint.getEndTime();

            if (isAfterStart && isBeforeEnd) {
                result = "post";
            } else {
                result = "mid";
            }
        }
        return result;
    }


    /**
     * The implementation for {@see AdsLoadedListener}
     *
     * @param event the AdsManagerLoadedEvent
     */
    @Override
    public final void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        // Listeners are added before init() so events raised once the stream starts reach this
        // class.
        streamManager = event.getStreamManager();
        streamManager.addAdErrorListener(this);
        streamManager.addAdEventListener(this);
        streamManager.init();
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        ScriptHost scriptHost = ((PlayerController) adUiHost).scriptHost;
    }

    @Override
    public final void onFirstFrame(FirstFrameEvent firstFrameEvent) {
        ScriptHost scriptHost = ((PlayerController) adUiHost).scriptHost;
    }

    /**
     * Resumes the ad break playback when the host resumes.
     */
    @Override
    public final void onResume() {
        // Acts only during an ad break. It calls B0(), starts playback, then routes a RESUMED
        // event through onAdEvent to the session controller.
        if (sessionController != null && videoStreamPlayer != null && adPlaying) {
            ((com.longtailvideo.jwplayer.player.ExoPlayerController) videoStreamPlayer.jwPlayer).restoreSurface();
            ((PlayerCore) videoStreamPlayer.player).exoPlayer.setPlayWhenReady(true);
            // The event's ad is the stream manager's current ad; if that is null, the position is
            // derived from cue points.
            onAdEvent(new AdEventWrapper(this, AdEvent.AdEventType.RESUMED));
            sessionController.playing = true;
        }
    }

    /**
     * Marks the ad break as paused when the host pauses.
     */
    @Override
    public final void onPause() {
        // Clears the session's playing flag before sending PAUSED.
        if (sessionController != null && videoStreamPlayer != null && adPlaying) {
            // Fires an ima ad event to pause the session
            sessionController.playing = false;
            onAdEvent(new AdEventWrapper(this, AdEvent.AdEventType.PAUSED));
        }
    }

    /**
     * Removes this manager from the player event sources.
     */
    public final void unregisterPlayerEvents() {
        ((PlayerEventSource) playlistItemEvents).removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        ((PlayerEventSource) this.playbackEvents).removeListener(PlaybackEventType.FIRST_FRAME, this);
        ((PlayerEventSource) timeEvents).removeListener(SeekEventType.TIME, this);
    }

    /**
     * NoOpPluginCallbacks implements it.
     */
    public interface DaiPluginCallbacks {
    }

    /**
     * Type of pendingCallback, which onAdError casts to BridgeCallback.
     */
    public interface DaiCallbackTarget {
    }
}
