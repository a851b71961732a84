/*
 * Drives a web-based player in a WebView: it turns a PlayerConfig into a setup script, follows the
 * host lifecycle, and finishes startup when the page reports ready. The constructor subscribes to
 * pause, resume, stop and destroy lifecycle events, cast events and the setup READY event, exposes
 * resultHandler to the page, and runs setupPlayer at once when the config has a playlist.
 * setupPlayer clears the evaluator's ready flag, then runs the setup script or parks it until a
 * licence arrives; onReady then replays the scripts queued in the meantime. On a pause,
 * playerState and resumeWhenActive record what onResume should restart.
 */
package app.player.events2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.jwplayer.b.CastHelper;
import com.jwplayer.lifecycle.LifecycleDestroyObserver;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecyclePauseObserver;
import com.jwplayer.lifecycle.LifecycleResumeObserver;
import com.jwplayer.lifecycle.LifecycleStopObserver;
import com.jwplayer.ui.views.ControlsContainerView;

import sdk.core.ads.VideoControlsOverlays;
import sdk.core.ads.config.ima.model.ImaProviderConfig;
import media.base.common.json.ConfigJsonWriter;
import media.base.common.json.IntlJsonWriter;
import player.events.SetupCompleteEvent;
import app.player.control.ControllablePlayer;
import app.player.control.PlayerControls;
import app.player.javascript.ActiveProviderTracker;
import app.playback.MediaProvider;
import player.PlayerState;
import app.player.core.api.config.PlayerConfig;
import sdk.api.pub.player.config.ads.AdvertisingConfig;
import player.events.CastEvent;
import player.events.ReadyEvent;
import player.events.listeners.CastListener;
import player.events.listeners.ReadyListener;
import player.playlist.model.PlaylistItem;
import media.base.pub.session.SessionProvider;
import sdk.core.base.logging.AnalyticsTracker;
import sdk.core.base.logging.AppInfo;
import app.core.sdk.analytics.EventLogger;
import media.sdk.core.analytics.SessionTracker;
import app.player.core.related.RelatedFeedController;
import app.context.ContextHolder;
import media.sdk.core.display.DisplayInfo;
import app.license.edition.LicenseFeature;
import app.license.edition.LicenseValidator;
import sdk.core.base.modules.ModuleClassChecker;
import sdk.core.base.modules.ModuleSettings;
import sdk.core.base.modules.ModuleFlag;
import app.core.sdk.modules.store.ModuleStore;
import app.player.core.pip.PictureInPictureController;
import media.sdk.core.support.ImaConfigAdapter;
import app.player.fullscreen.FullscreenController;
import sdk.core.base.web.events.HostMessenger;
import webview.bridge.ErrorEventBridge;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.CastEventSource;
import app.playback.ExoVideoPlayer;
import sdk.core.base.web.events.source.ViewabilityEventSource;
import sdk.core.base.web.events.type.CastEventType;
import sdk.core.base.web.events.type.SetupEventType;
import app.player.events2.Observer;
import sdk.core.base.web.client.AssetWebViewClient;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerController implements
    LifecyclePauseObserver,
    LifecycleResumeObserver,
    LifecycleStopObserver,
    LifecycleDestroyObserver,
    CastListener,
    ReadyListener,
    Observer {

  private final Context context;
  private final LifecycleEventDispatcher lifecycleDispatcher;
  private final SessionProvider sessionProvider;
  private final WebView webView;
  /**
   * setupPlayer clears its playerReady flag and onReady sets it. Its pendingScripts registry holds
   * both the scripts queued before ready and the setup script parked until a licence arrives.
   */
  public final WebViewEvaluator javascriptEvaluator;
  /** Where the page sends its answers, such as the cues of the current item. */
  public final WebResultHandler resultHandler;
  /**
   * Its state is copied into playerState on each pause. setupPlayer replaces its model and then
   * resets it.
   */
  public final PlaybackStateTracker stateTracker;
  public final FullscreenController fullscreenController;
  private final sdk.core.base.web.events.source.SetupEventSource setupEvents;
  /**
   * Passed to IntlJsonWriter to build the intl object of the setup config.
   */
  private final ContextHolder localeContext;
  private final AnalyticsTracker analyticsTracker;
  /**
   * Holds the WebPlayerEvents passed to the constructor; sendCues casts it back to that type to
   * reach the player API.
   */
  public final ScriptHost scriptHost;
  private final ModuleStore moduleStore;
  private final Handler mainHandler;
  /**
   * setupPlayer calls it twice on the same config: once for the setup object and once for the
   * object handed to the IMA plugins.
   */
  private final ConfigJsonWriter configSerializer;
  private final ControllablePlayer playerControl;
  private RelatedFeedController relatedFeedController;
  private SessionTracker sessionTracker;
  /**
   * At every setupPlayer call, its active provider is stopped before the new setup.
   */
  public final ActiveProviderTracker providerTracker;

  private EventLogger eventLogger;
  private final AppInfo appInfo;
  private ControlsContainerView controlsView;

  public HostMessenger hostMessenger;

  /**
   * When it reports itself available, its session's cast config is copied into each setup.
   */
  public CastHelper castHelper;

  /**
   * The constructor does not set it. While it is null, pausing leaves both the WebView and
   * playback running.
   */
  public PictureInPictureController pictureInPicture;

  /**
   * Snapshot of the tracker's state taken on each pause or stop; it starts as IDLE.
   */
  private PlayerState playerState;
  /**
   * Set on pause or stop and cleared on resume. onCast acts only while it is set.
   */
  private boolean resumeWhenActive;

  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
  public PlayerController(final Context context, LifecycleEventDispatcher lifecycleDispatcher, Handler mainHandler, WebView webView, SessionProvider sessionProvider, PlayerConfig config, ErrorEventBridge errorBridge, PlaybackEventSource playbackEvents, PlaylistEventSource playlistEvents, SeekEventSource seekEvents, ViewabilityEventSource viewabilityEvents, sdk.core.base.web.events.source.SetupEventSource setupEvents, CastEventSource castEvents, PlaybackStateTracker stateTracker, FullscreenController fullscreenController, VideoControlsOverlays controlsOverlays, AppInfo appInfo, AssetWebViewClient webViewClient, AnalyticsTracker analyticsTracker, EventLogger eventLogger, ContextHolder localeContext, ModuleStore moduleStore, WebViewEvaluator evaluator, WebPlayerEvents webPlayerEvents, JsEventSender eventSender, NoOpHolder noOpHolder, ConfigJsonWriter configSerializer, HostMessenger hostMessenger, ControlsContainerView controlsView, RelatedFeedController relatedFeedController, CastHelper castHelper, ActiveProviderTracker providerTracker, ExoVideoPlayer videoPlayer, ControllablePlayer playerControl, ModuleSettings moduleSettings) {
    super();
    this.playerState = PlayerState.IDLE;
    this.resumeWhenActive = false;
    this.context = context;
    this.lifecycleDispatcher = lifecycleDispatcher;
    this.mainHandler = mainHandler;
    this.resultHandler = new WebResultHandler(mainHandler);
    this.webView = webView;
    this.sessionProvider = sessionProvider;
    this.setupEvents = setupEvents;
    this.stateTracker = stateTracker;
    this.fullscreenController = fullscreenController;
    this.appInfo = appInfo;
    this.analyticsTracker = analyticsTracker;
    this.eventLogger = eventLogger;
    this.localeContext = localeContext;
    this.moduleStore = moduleStore;
    this.javascriptEvaluator = evaluator;
    this.scriptHost = webPlayerEvents;
    this.configSerializer = configSerializer;
    this.hostMessenger = hostMessenger;
    this.controlsView = controlsView;

    this.relatedFeedController = relatedFeedController;
    this.providerTracker = providerTracker;
    this.castHelper = castHelper;
    this.playerControl = playerControl;

    // Pause and stop both end in onPaused, so either one records the state for the next resume.
    this.lifecycleDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
    this.lifecycleDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
    this.lifecycleDispatcher.addObserver(LifecycleEvent.ON_STOP, this);
    this.lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);

    castEvents.addListener(CastEventType.CAST, this);
    setupEvents.addListener(SetupEventType.READY, this);

    if (webView != null) {
      // The page answers the player's questions (such as its cues) through this interface.
      webView.addJavascriptInterface(this.resultHandler, "WebResultHandler");
    }

    // Without a playlist, setup waits for a later explicit setupPlayer call.
    if (config.playlist != null) {
      this.setupPlayer(config);
    }

  }

  public final void onCleared() {
  }

  @Override
  public final void onResume() {
    if ((this.webView != null)) {
      // Like the other WebView calls here, this is posted through mainHandler rather than called
      // directly.
      this.mainHandler.post(() -> this.webView.onResume());
    }

    // Playback restarts only if a pause came first and the player was PLAYING at that moment. For
    // example, a pause while PLAYING followed by a resume calls play, but a pause while PAUSED
    // does not.
    if (this.resumeWhenActive && this.playerState == PlayerState.PLAYING) {
      ((PlayerControls) this.playerControl).play();
    }

    // Cleared in every case, so a second resume without a pause in between restarts nothing.
    this.resumeWhenActive = false;
  }

  @Override
  public final void onPause() {
    this.onPaused();
  }

  /**
   * Shared by onPause, onStop and a cast that stops while a pause is pending. It records what was
   * playing, clears the page's stored mute value, and pauses the WebView and playback unless the
   * activity is in picture-in-picture mode.
   */
  private void onPaused() {
    this.resumeWhenActive = true;
    this.playerState = this.stateTracker.state;
    // Stays false, so in the check below the fallback branch pauses whenever PiP is unsupported or
    // has no activity.
    boolean pipActive = false;

    // Needs a PictureInPictureController object; the WebView is paused unless PiP is enabled and its
    // activity is in PiP mode.
    if (this.webView != null && this.pictureInPicture != null && (this.pictureInPicture.activity != null && this.pictureInPicture.isPipSupported() ? !(this.pictureInPicture.activity.isInPictureInPictureMode()) : true)) {
      this.mainHandler.post(() -> this.webView.onPause());
    }

    if (this.webView != null) {
      // The page's stored mute value is removed on every pause that has a WebView, even in PiP
      // mode.
      this.webView.evaluateJavascript("localStorage.removeItem('jwplayer.mute');", null);
    }

    // Uses the same PiP test as the WebView pause above. Playback pauses when PiP is unsupported,
    // has no activity, or the activity is not in PiP mode.
    if (this.pictureInPicture != null && (this.pictureInPicture.activity != null && this.pictureInPicture.isPipSupported() ? !(this.pictureInPicture.activity.isInPictureInPictureMode()) : !pipActive)) {
      ((PlayerControls) this.playerControl).pause();
    }

  }

  /**
   * Runs when the page reports READY. It marks the evaluator ready, shows the controls, and
   * replays each queued script. It then reports the display type and connection type to analytics
   * and sends "se" to the event logger's sink.
   */
  @Override
  public final void onReady(ReadyEvent readyEvent) {
    // Set before the replay, because the evaluator's load queues any script that asks to wait
    // while this flag is false.
    this.javascriptEvaluator.playerReady = true;
    this.controlsView.setVisibility(View.VISIBLE);
    // Run the scripts that were queued before the player was ready.
    ModuleRegistry registry = this.javascriptEvaluator.pendingScripts;
    List queue = registry.entries;
    Iterator iterator = queue.iterator();
    while (iterator.hasNext()) {
      ModuleEntry entry = (ModuleEntry) iterator.next();
      ModuleLoader loader = registry.loader;
      // Each entry is replayed with the wait flag true, which is why the ready flag has to be set
      // first.
      loader.load(entry.name, entry.enabled, true, entry.plugins);
    }
    // The queue is cleared only after the loop, not while it is being iterated.
    queue.clear();
    Context activityContext = this.context;
    if (activityContext instanceof Activity) {
      DisplayInfo.DisplayType displayType = DisplayInfo.DisplayType.fromActivity((Activity) activityContext);
      this.analyticsTracker.setDisplayType(DisplayInfo.DisplayType.toValue(displayType));
    }

    // Created on the first READY only; later READY events reuse the same tracker.
    if (this.sessionTracker == null) {
      this.sessionTracker = new SessionTracker(this.context, this.lifecycleDispatcher, this.analyticsTracker);
    }

    ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // 0 = no network, 1 = other, 2 = mobile, 3 = wifi
    int connectionType = 0;
    if (networkInfo == null) {
      connectionType = 0;
    } else {
      // In ConnectivityManager's numbering, types 0, 4 and 5 are mobile variants and 1 is Wi-Fi.
      // Any other type counts as other.
      switch (networkInfo.getType()) {
        case 0:
        case 4:
        case 5:
          connectionType = 2;
          break;
        case 1:
          connectionType = 3;
          break;
        default:
          connectionType = 1;
      }
    }

    // The analytics codes differ from the local ones: other gives 0, mobile 3, Wi-Fi 2 and no
    // network 1. For example, Wi-Fi is local 3 and is reported as 2.
    switch (connectionType) {
      case 1:
        this.analyticsTracker.setConnectionType(0);
        break;
      case 2:
        this.analyticsTracker.setConnectionType(3);
        break;
      case 3:
        this.analyticsTracker.setConnectionType(2);
        break;
      default:
        this.analyticsTracker.setConnectionType(1);
    }

    EventLogger logger = this.eventLogger;
    // The event logger is optional; without one, nothing is sent.
    if (logger != null) {
      logger.sink.report("se");
    }
  }

  @Override
  public final void onStop() {
    this.onPaused();
  }

  @Override
  public final void onDestroy() {
    if ((this.webView != null)) {
      // Destruction is posted through the main handler like the other WebView calls.
      mainHandler.post(() -> this.webView.destroy());
    }
  }

  /**
   * An empty list is dropped. Otherwise the cues reach WebPlayerApi.setCues, which turns them into
   * JSON for the page. Both casts expect the constructor to have received a WebPlayerEvents whose
   * API is a WebPlayerApi.
   */
  public final void sendCues(List cues) {
    if (cues.isEmpty()) {
      return;
    }

    ((WebPlayerApi) ((WebPlayerEvents) this.scriptHost).getPlayerApi()).setCues(cues);
  }

  @Override
  public final void onCast(CastEvent castEvent) {
    // Cast changes are ignored unless a pause is pending. When casting stops in that state, the
    // pause handling runs again to take a new snapshot and pause again.
    if (!this.resumeWhenActive) {
      return;
    }

    if (!castEvent.isActive()) {
      this.onPaused();
    }

  }

  /**
   * Builds the setup script for a config, then either runs it or parks it until a licence arrives.
   * The steps run in this order: copy the config, adding cast settings when casting is available;
   * work out which licensed features it needs; clear the ready flag; stop the active provider and
   * reset state; apply the related config; detect optional modules; then serialise everything to
   * JSON.
   */
  public final void setupPlayer(PlayerConfig playerConfig) {
    PlayerConfig.Builder builder = new PlayerConfig.Builder(playerConfig);
    boolean castingAvailable = false;
    if (this.castHelper != null && this.castHelper.isAvailable()) {
      castingAvailable = true;
    }

    if (castingAvailable) {
      builder.castConfig(this.castHelper.session.getConfig());
    }

    PlayerConfig playerConfigCopy = builder.build();
    int flags = LicenseValidator.DEFAULT_FLAG;
    LicenseFeature imaDaiModule = LicenseFeature.IMA_DAI;

    ModuleRegistry registry = this.javascriptEvaluator.pendingScripts;

    LinkedList enabledModules = new LinkedList();

    AdvertisingConfig advertisingConfig = playerConfigCopy.advertisingConfig;

    List playlist = playerConfigCopy.playlist;

    // ADS is needed when there is an advertising config or when any playlist item has an ad
    // schedule.
    boolean hasAdsTag = advertisingConfig != null;
    if (!hasAdsTag && playlist != null) {
      for (Object entry : playlist) {
        if (((PlaylistItem) entry).adSchedule != null) {
          hasAdsTag = true;
          break;
        }
      }
    }

    if (hasAdsTag) {
      enabledModules.add(LicenseFeature.ADS);
    }

    // DRM is needed as soon as one playlist item carries a DRM config.
    boolean hasDrm = false;
    if (playlist != null) {
      for (Object entry : playlist) {
        if (((PlaylistItem) entry).drmConfig != null) {
          hasDrm = true;
          break;
        }
      }
    }

    if (hasDrm) {
      enabledModules.add(LicenseFeature.DRM);
    }

    boolean hasDaiAdsTag = false;
    // An IMA advertising config adds IMA_DAI and skips the per-item search below, so IMA_DAI is
    // added at most once.
    if (advertisingConfig != null && advertisingConfig instanceof ImaProviderConfig) {
      enabledModules.add(imaDaiModule);
      hasDaiAdsTag = true;
    }

    if (!hasDaiAdsTag && playlist != null) {
      for (Object entry : playlist) {
        if (((PlaylistItem) entry).imaDaiSettings != null) {
          enabledModules.add(imaDaiModule);
          break;
        }
      }
    }

    // Unless the licence edition is INVALID, the evaluator drops the setup script if any of these
    // features fails LicenseValidator.checkEdition.
    LicenseFeature[] features = (LicenseFeature[]) enabledModules.toArray(new LicenseFeature[enabledModules.size()]);

    // Cleared so that scripts asking to wait are queued until the next READY while the new setup
    // loads.
    this.javascriptEvaluator.playerReady = false;

    this.stateTracker.model = playerConfigCopy;

    MediaProvider activeProvider = this.providerTracker.getActiveProvider();
    activeProvider.stop();

    this.stateTracker.resetState();

    RelatedFeedController instance = this.relatedFeedController;
    PlayerConfig config = playerConfigCopy;
    // Any earlier related config is cleared first, so a config without one leaves none in place.
    instance.relatedConfig = null;

    if (config.relatedConfig != null) {
      instance.setConfig(config.relatedConfig);
    }

    ModuleFlag ima = ModuleFlag.IMA;
    // Class presence is probed only while a flag is unloaded. A positive result stays set, and a
    // negative one is probed again at the next setup.
    if (!ima.loaded) {
      ima.loaded = ModuleClassChecker.isClassAvailable("com.jwplayer.modules.ImaModuleIndicator");
    }

    boolean loadIma = ima.loaded;

    ModuleFlag chromecast = ModuleFlag.CHROMECAST;
    if (!chromecast.loaded) {
      chromecast.loaded = ModuleClassChecker.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator");
    }

    boolean loadChromecast = chromecast.loaded;

    if (loadIma) {
      // The IMA adaptation happens before serialising, so both JSON objects below include it.
      playerConfigCopy = ImaConfigAdapter.adapt(playerConfigCopy);
    }

    JSONObject configJson = this.configSerializer.toJson(playerConfigCopy);
    JSONObject pluginsJson = new JSONObject();

    try {
      // A second serialisation of the same config. When IMA is present, this one object becomes
      // the settings for both the DAI and IMA plugins.
      JSONObject imaJson = this.configSerializer.toJson(playerConfigCopy);

      // The internal and related plugin entries are always sent, as empty objects.
      pluginsJson.put("internal", new JSONObject());
      pluginsJson.put("related", new JSONObject());

      if (loadIma) {
        pluginsJson.put("daiPluginSdk", imaJson);
        pluginsJson.put("imaPluginSdk", imaJson);
      }

      if (loadChromecast) {
        pluginsJson.put("casting", new JSONObject());
      }

      // Throws NullPointerException when no ModuleStore was supplied.
      Objects.requireNonNull(this.moduleStore);
      // Sent as a BCP 47 tag such as en-US.
      String languageTag = Locale.getDefault().toLanguageTag();
      configJson.put("language", languageTag);

      JSONObject intlJson = (new IntlJsonWriter()).toJson(this.localeContext);
      configJson.put("intl", intlJson);
      JSONObject analyticsJson = new JSONObject();

      // This inner catch keeps a failure here from skipping the lines after it, so the analytics
      // and plugins objects are still attached.
      try {
        analyticsJson.put("applicationname", this.appInfo.applicationName);
        analyticsJson.put("bundleId", this.appInfo.bundleId);
        analyticsJson.put("iossdkversion", this.appInfo.sdkVersion);
        analyticsJson.put("deviceModel", Build.MODEL);
        analyticsJson.put("sdkplatform", this.appInfo.platform);
        // Booleans are sent as 1 or 0.
        analyticsJson.put("texttospeech", this.appInfo.textToSpeech ? 1 : 0);
        analyticsJson.put("systemcaptions", this.appInfo.systemCaptions ? 1 : 0);
        analyticsJson.put("hardwareacceleration", this.appInfo.hardwareAcceleration);
      } catch (JSONException exception) {
        exception.printStackTrace();
      }

      configJson.put("analytics", analyticsJson);
      configJson.put("plugins", pluginsJson);
    } catch (JSONException exception) {
      exception.printStackTrace();
    }

    // A config of {"a":1} gives
    // playerInstance.setup({"a":1});vpaidAdSkipWorkaround.registerCallback(); as one evaluation.
    String script = "playerInstance.setup(" + configJson.toString() + ");";
    script = script + "vpaidAdSkipWorkaround.registerCallback();";

    // SETUP is announced to listeners before the script is run or parked.
    this.setupEvents.onEvent(SetupEventType.SETUP, new SetupCompleteEvent(this.sessionProvider.getSession(), playerConfigCopy));

    String setupScript = script;

    // Without license info yet, keep the setup script until it can be checked.
    if (this.javascriptEvaluator.adPolicy == null) {
      // Only one setup can be parked, so a second setupPlayer call before the licence replaces the
      // first. setLicense later loads it with the same flag and features and without waiting for
      // ready.
      registry.entry = new ModuleEntry(setupScript, true, features);
    } else {
      // The third argument is false, so the evaluator runs the setup at once even though the ready
      // flag was just cleared.
      this.javascriptEvaluator.load(setupScript, true, false, features);
    }
  }

}
