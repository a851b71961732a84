/*
 * Connects the web player's DAI plugin to the native IMA stream manager. WebView calls arrive
 * through the JavaScript interface methods, and all of them except the cue point lookup are posted
 * to the handler, so stream manager work runs on the handler's thread. init builds a
 * DaiStreamManager around a PlayerAdapter. requestStream parses the stream description and issues
 * a live or VOD stream request, pauseAd and resumeAd forward to the manager, and destroy releases
 * the loader, stream and listeners and then clears the manager. SDK settings come from the latest
 * setup event and are copied into the manager again before each stream request.
 */
package ads.jwplayer.dai;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.BaseManager;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import sdk.core.ads.VideoControlsOverlays;
import sdk.core.ads.config.ima.model.ImaProviderConfig;
import sdk.core.ads.parser.StreamParser;
import sdk.api.pub.player.config.ads.AdvertisingConfig;
import sdk.core.model.data.config.advertising.ima.ImaAdvertisingConfig;
import sdk.core.model.data.media.ads.dai.ImaDaiSettings;
import app.player.control.ControllablePlayer;
import app.player.javascript.ActiveProviderTracker;
import app.player.javascript.ProviderChangeSource;
import player.events.listeners.SetupCallback;
import player.events.SetupCompleteEvent;
import ads.sdk.setup.ima.ImaSettingsBuilder;
import app.player.events2.ModuleLoader;
import app.player.events2.Observer;
import app.player.events2.PlayerController;
import app.player.events2.ScriptHost;
import sdk.core.base.web.events.source.PlayerEventSource;
import sdk.core.base.web.events.type.SetupEventType;
import ads.bridge.script.AdEventScripts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript interface through which the web layer drives the IMA DAI stream manager.
 */
public final class DaiBridge implements SetupCallback {

  private final LifecycleEventDispatcher lifecycle;
  private final Observer controller;
  final ModuleLoader jsExecutor;
  private final ControllablePlayer playerControls;
  private final PlayerEventSource playbackEvents;
  private final PlayerEventSource playlistEvents;
  private final PlayerEventSource timeEvents;
  private final VideoControlsOverlays controlsOverlays;
  private final ProviderChangeSource providerSource;
  private final StreamParser streamParser;
  private final PlayerEventSource setupEvents;
  private final AdEventScripts eventScripts;
  private final android.os.Handler handler;
  private final ViewGroup container;
  private final android.content.Context context;
  private final LifecycleOwner lifecycleOwner;
  /**
   * Null until the task posted by init runs, and null again after destroy; the request, pause,
   * resume, destroy and cue point paths check it first, so calls outside that window do nothing.
   */
  private DaiStreamManager adManager;
  /**
   * IMA SDK settings from the most recent setup event; null when the advertising config is not an
   * ImaProviderConfig.
   */
  private ImaSdkSettings settings;

  public DaiBridge(
      ViewGroup container,
      WebView web,
      android.os.Handler handler,
      android.content.Context context,
      LifecycleEventDispatcher lifecycle,
      Observer controller,
      ControllablePlayer playerControls,
      ModuleLoader jsExecutor,
      DaiConstants constants,
      PlayerEventSource playbackEvents,
      PlayerEventSource playlistEvents,
      PlayerEventSource timeEvents,
      VideoControlsOverlays controlsOverlays,
      ProviderChangeSource providerChangeSource,
      StreamParser streamParser,
      PlayerEventSource setupEvents,
      AdEventScripts eventScripts,
      LifecycleOwner lifecycleOwner) {

    this.container = container;
    this.handler = handler;
    this.context = context;
    this.lifecycle = lifecycle;
    this.controller = controller;
    this.playerControls = playerControls;
    this.jsExecutor = jsExecutor;
    this.playbackEvents = playbackEvents;
    this.playlistEvents = playlistEvents;
    this.timeEvents = timeEvents;
    this.controlsOverlays = controlsOverlays;
    this.providerSource = providerChangeSource;
    this.streamParser = streamParser;
    this.setupEvents = setupEvents;
    this.eventScripts = eventScripts;
    this.lifecycleOwner = lifecycleOwner;

    // Register when the player is setup
    ((PlayerEventSource) setupEvents).addListener(SetupEventType.SETUP, this);

    // Set up communication between web and native layers
    handler.post(new AddJsInterfaceTask(this, web));
  }

  /**
   * Builds the stream manager from the bridge's collaborators and stores it in adManager. It runs
   * on the handler thread through init and reads settings as they are at that moment; loadStream
   * copies the current settings again before every request.
   */
  public static void createStreamManager(DaiBridge daiBridge) {
    List overlays = daiBridge.controlsOverlays.getOverlays();

    NoOpPluginCallbacks pluginCallbacks = NoOpPluginCallbacks.INSTANCE;

    // Content playback as seen by the DAI stream manager
    PlayerAdapter playerAdapter = new PlayerAdapter(
        new ArrayList<>(),
        pluginCallbacks,
        daiBridge.providerSource,
        daiBridge.playlistEvents,
        daiBridge.playbackEvents,
        daiBridge.playerControls
    );

    ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();

    DaiSessionController sessionController = new DaiSessionController(daiBridge.eventScripts);

    daiBridge.adManager = new DaiStreamManager(
        daiBridge.context,
        daiBridge.lifecycle,
        playerAdapter,
        pluginCallbacks,
        daiBridge.controller,
        daiBridge.playbackEvents,
        daiBridge.playlistEvents,
        daiBridge.timeEvents,
        daiBridge.container,
        overlays,
        daiBridge.settings,
        sessionController,
        sdkFactory
    );
  }

  /**
   * Parses the stream description sent by the web layer and requests the matching DAI stream,
   * or releases the ads loader when the description cannot be parsed.
   */
  public static void loadStream(DaiBridge daiBridge, String streamJson, String streamId) {
    // Without init, or after destroy, there is no manager to request with.
    if (daiBridge.adManager == null) {
      return;
    }
    // Stays null if the description has neither an asset key nor both a content source ID and a
    // video ID.
    StreamRequest request = null;
    ImaDaiSettings stream;

    try {
      // A description that is not valid JSON leaves stream null, which sends the call down the
      // teardown branch below.
      stream = daiBridge.streamParser.parse(new JSONObject(streamJson));
    } catch (JSONException e) {
      e.printStackTrace();
      stream = null;
    }

    // Settings are copied before initAdsSdk so the SDK sees the latest onSetup result, even when
    // setup happened after init.
    daiBridge.adManager.sdkSettings = daiBridge.settings;

    daiBridge.adManager.initAdsSdk();

    // SDK init and player event registration both run on every call, whichever branch follows.
    daiBridge.adManager.registerPlayerEvents();

    if (stream != null) {
      // Ends content on the loader of the previous request before the new stream replaces it.
      if (daiBridge.adManager.adsLoader != null) {
        daiBridge.adManager.adsLoader.contentComplete();
      }

      // One callback object is shared by the manager and the stream player; PlayerAdapter.loadUrl
      // uses it to reach this bridge's script loader.
      BridgeCallback successCallback = new BridgeCallback(daiBridge);

      // Release the previous stream before requesting a new one
      BaseManager previousManager = daiBridge.adManager.streamManager;
      if (previousManager != null) {
        previousManager.destroy();
        daiBridge.adManager.streamManager = null;
      }

      // Removing before adding keeps the manager registered once, however many streams are
      // requested.
      AdsLoader adsLoader = daiBridge.adManager.adsLoader;
      adsLoader.removeAdErrorListener(daiBridge.adManager);
      adsLoader.removeAdsLoadedListener(daiBridge.adManager);
      adsLoader.addAdErrorListener(daiBridge.adManager);
      adsLoader.addAdsLoadedListener(daiBridge.adManager);

      // An asset key selects a live stream and takes precedence over VOD identifiers; with both an
      // asset key and a video ID set, the request is live.
      if (stream.getAssetKey() != null) {
        request = daiBridge.adManager.sdkFactory.createLiveStreamRequest(
            stream.getAssetKey(), stream.getApiKey());
      } else if (stream.getContentSourceId() != null && stream.getVideoId() != null) {
        request = daiBridge.adManager.sdkFactory.createVodStreamRequest(
            stream.getContentSourceId(), stream.getVideoId(), stream.getApiKey());
      }
      if (request != null) {
        // Only an explicit DASH format gives DASH; any other value, null included, requests HLS.
        request.setFormat(stream.getStreamFormat() == ImaDaiSettings.StreamFormat.DASH
            ? StreamRequest.StreamFormat.DASH
            : StreamRequest.StreamFormat.HLS);
        if (stream.getAdTagParameters() != null) {
          request.setAdTagParameters(stream.getAdTagParameters());
        }
      }
      adsLoader.requestStream(request);

      // The ID and callbacks are stored after the request is issued; the stream player consumes
      // its callback on the next loadUrl.
      daiBridge.adManager.streamId = streamId;
      daiBridge.adManager.pendingCallback = successCallback;
      daiBridge.adManager.videoStreamPlayer.pendingCallback = successCallback;

    } else {
      // On a failed parse, content is ended and the manager is detached from the loader and from
      // player events, but adsLoader and adManager are kept, so a later valid request can reuse
      // them.
      daiBridge.adManager.adPlaying = false;
      if (daiBridge.adManager.adsLoader != null) {
        daiBridge.adManager.adsLoader.contentComplete();

        daiBridge.adManager.adsLoader.removeAdErrorListener(daiBridge.adManager);
        daiBridge.adManager.adsLoader.removeAdsLoadedListener(daiBridge.adManager);
      }

      daiBridge.adManager.unregisterPlayerEvents();

      ScriptHost scriptHost = ((PlayerController) daiBridge.adManager.adUiHost).scriptHost;
    }
  }

  /**
   * Rebuilds settings on every setup event: they are reset to null, then built from the sdk
   * section only for an ImaProviderConfig, and any other config leaves them null.
   */
  @Override
  public void onSetup(SetupCompleteEvent setupData) {
    settings = null;
    AdvertisingConfig providerConfig = setupData.playerConfig.advertisingConfig;
    if (providerConfig instanceof ImaProviderConfig) {
      ImaProviderConfig imaProviderConfig = (ImaProviderConfig) providerConfig;
      settings = ImaSettingsBuilder.build(ImaSdkFactory.getInstance(), imaProviderConfig.sdk);
    } else if (providerConfig instanceof ImaAdvertisingConfig) {
      settings = null;
    }
  }

  /**
   * WebView calls JavaScript interface methods on a background thread; posting moves manager
   * creation onto the handler's thread.
   */
  @JavascriptInterface
  public void init() {
    handler.post(() -> createStreamManager(this));
  }

  /**
   * Both strings are captured by the posted task, so parsing happens later on the handler thread.
   */
  @JavascriptInterface
  public void requestStream(final String streamJson, final String streamId) {
    handler.post(() -> loadStream(this, streamJson, streamId));
  }

  @JavascriptInterface
  public void pauseAd(boolean waitForNextStream) {
    // The null check runs inside the task, so a destroy posted earlier turns this call into a
    // no-op.
    handler.post(() -> {
      if (adManager != null) {
        adManager.onPause();
      }
    });
  }

  @JavascriptInterface
  public void resumeAd() {
    // Follows the same ordering rule as pauseAd: the manager is checked only when the task runs.
    handler.post(() -> {
      if (adManager != null) {
        adManager.onResume();
      }
    });
  }

  @JavascriptInterface
  public void destroy() {
    // Teardown order: loader listeners are removed and the loader dropped, the stream manager is
    // destroyed, player events are unregistered, the adapter leaves provider changes, and then
    // adManager is cleared so later posted calls return early.
    handler.post(() -> {
      if (adManager == null) {
        return;
      }

      adManager.adPlaying = false;
      if (adManager.adsLoader != null) {
        adManager.adsLoader.contentComplete();

        adManager.adsLoader.removeAdErrorListener(adManager);
        adManager.adsLoader.removeAdsLoadedListener(adManager);
        // Unlike the parse-failure path in loadStream, the loader itself is dropped here.
        adManager.adsLoader = null;
      }
      if (adManager.streamManager != null) {
        adManager.streamManager.destroy();
        adManager.streamManager = null;
      }

      adManager.unregisterPlayerEvents();

      // Stops the stream player from following provider changes, which would otherwise keep
      // attaching it to each new player.
      if (adManager.videoStreamPlayer != null) {
        ((ActiveProviderTracker) adManager.videoStreamPlayer.providerSource)
            .removeListener(adManager.videoStreamPlayer);
      }

      adManager = null;
    });
  }

  /**
   * Runs directly on the JavaScript thread and is not posted. adManager is read once into a local,
   * so the null check and the use see the same object even if destroy clears the field in between.
   * Returns an empty string when there is no stream manager, no earlier cue point, or that cue
   * point has already played; otherwise returns a JSON object with start and end times.
   */
  @JavascriptInterface
  public String getPreviousCuePointForStreamTime(int streamTime) {
    DaiStreamManager manager = adManager;
    StreamManager streamManager = manager == null ? null : manager.streamManager;
    if (streamManager == null) {
      return "";
    }

    CuePoint previousCuePoint = streamManager.getPreviousCuePointForStreamTime(streamTime);
    if (previousCuePoint == null || previousCuePoint.isPlayed()) {
      return "";
    }
    JSONObject previousCuePointObject = new JSONObject();
    // If a put fails, the object is still returned with whatever was added before the failure.
    try {
      previousCuePointObject.put("start", previousCuePoint.getStartTime());
      previousCuePointObject.put("end", previousCuePoint.getEndTime());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return previousCuePointObject.toString();
  }
}
