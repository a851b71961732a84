/*
 * Builds and wires a WebView-driven video player in one call and returns it as an AdsManager2. For
 * each of eighteen event families it creates one bridge, registered on the WebView under a fixed
 * handler name, and two event sources. The first source of each family goes into a primary
 * ParserSet and the second into a secondary one, and PlayerStateGroup and ParserBundle carry these
 * to every later component. WebView settings are applied through tasks posted to a handler on the
 * calling thread. Three indexed ExoVideoPlayer instances plus a fourth for PlayerController come
 * from PlayerFactory2. The Cast pieces, and the IMA plugin with DaiBridge, are added only when
 * their module indicator classes are found, and the call ends by giving the finished player to
 * every non-null listener in the shared listener list.
 */
package app.player.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.mediarouter.media.MediaRouter;
import androidx.webkit.WebViewAssetLoader;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.ui.views.ControlsContainerView;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;
import com.longtailvideo.jwplayer.player.Playlists;

import ads.bridge.Defaults;
import ads.bridge.MetadataEventDispatcher;
import sdk.core.base.ads.state.TimedMetadataListenerStore;
import app.engine.core.metadata.stores.MetadataTracker;
import sdk.core.base.ads.state.EventMessageDispatcher;
import app.context.ContextHolder;
import app.player.fullscreen.FullscreenController;
import app.player.fullscreen.FullscreenDelegateFactory;
import app.player.fullscreen.FullscreenHelper;
import app.player.fullscreen.FullscreenViewSupport;
import app.player.fullscreen.FullscreenWindowSupport;
import sdk.core.base.logging.AnalyticsTracker;
import sdk.core.base.logging.AppInfo;
import sdk.core.base.logging.AppInfoProvider;
import app.core.sdk.analytics.EventLogger;
import sdk.core.base.logging.EventQueue;
import sdk.core.base.logging.EventSinkAdapter;
import sdk.core.base.modules.ModuleClassChecker;
import sdk.core.base.modules.ModuleFlag;
import sdk.core.base.modules.ModuleInitializer;
import sdk.core.base.modules.ModuleRegistry;
import sdk.core.base.modules.ModuleSettings;
import sdk.impl.player.util.ResourceReader;
import sdk.core.base.modules.resources.ModuleResources;
import app.core.sdk.modules.store.ModuleStore;
import ads.omsdk.adapter.AdSessionHelper;
import ads.omsdk.adapter.ErrorReporter;
import ads.omsdk.adapter.OmsdkAdSession;
import ads.omsdk.adapter.OwnerMapper;
import ads.omsdk.adapter.PendingQueue;
import app.player.core.pip.PictureInPictureController;
import com.longtailvideo.jwplayer.player.surface.PlaceholderVideoSurface;
import app.player.core.related.RelatedBridge;
import app.player.core.related.RelatedFeedController;
import app.player.core.related.RelatedJsonHelper;
import ads.bridge.script.AdEventScripts;
import app.player.events2.ActivityVolumeHandler;
import app.player.events2.JsEventSender;
import app.player.events2.LoaderHolder;
import app.player.events2.NoOpHolder;
import app.player.events2.PlaybackCallback;
import app.player.events2.PlaybackStateTracker;
import app.player.events2.PlayerController;
import app.player.events2.PlaylistBridge;
import app.player.events2.ReservedMarker;
import app.player.events2.WebPlayerApi;
import app.player.events2.WebPlayerEvents;
import app.player.events2.WebViewEvaluator;
import sdk.core.base.web.client.AssetWebViewClient;
import sdk.core.base.web.events.EventHost;
import sdk.core.base.web.events.HostMessenger;
import sdk.core.base.web.events.JsInjector;
import webview.bridge.ErrorEventBridge;
import webview.bridge.JsEventBridge;
import webview.bridge.MetaEventBridge;
import webview.bridge.PluginReadyBridge;
import webview.bridge.ScriptSource;
import webview.bridge.TrackEventBridge;
import ad.event.factory.AdEventFactory;
import ad.event.factory.ControlsParser;
import ad.event.factory.CounterRegistry;
import ad.event.factory.CastEventParser;
import ad.event.factory.FullscreenEventParser;
import ad.event.factory.RelatedEventParser;
import ad.event.factory.CaptionsEventParser;
import ad.event.factory.MetadataParser;
import ad.event.factory.ParserBundle;
import ad.event.factory.ParserSet;
import ad.event.factory.SharingEventParser;
import ad.event.factory.PlayerEventParser;
import ad.event.factory.PlayerStateGroup;
import ad.event.factory.PlaylistEventParser;
import ad.event.factory.BufferEventParser;
import ad.event.factory.QualityEventParser;
import ad.event.factory.SeekEventParser;
import ad.event.factory.SetupEventParser;
import ad.event.factory.PipEventParser;
import ad.event.factory.AudioEventParser;
import ad.event.factory.ViewableEventParser;
import ad.event.factory.VolumeEventParser;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.AudioEventSource;
import sdk.core.base.web.events.source.BufferEventSource;
import sdk.core.base.web.events.source.CaptionsEventSource;
import sdk.core.base.web.events.source.CastEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.MetadataEventSource;
import sdk.core.base.web.events.source.PipEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.ProgressEventSource;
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
import sdk.core.base.web.events.type.FullscreenEventType;
import sdk.core.base.web.events.type.RelatedEventType;
import sdk.core.base.web.events.type.PipEventType;
import sdk.core.base.web.events.type.SharingEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import sdk.core.base.web.events.type.SetupEventType;
import sdk.core.base.web.events.type.ViewableEventType;
import sdk.core.base.web.events.type.VolumeEventType;
import app.playback.ExoVideoPlayer;
import app.playback.JsProviderBridge;
import app.playback.ActivePlayerHolder;
import app.core.sdk.media.tracks.TrackSelectionListener;
import sdk.core.base.web.tracks.TrackSelectionSettings;
import player.parser.ParserProvider;
import com.android.volley.RequestQueue;
import player.AdsManager2;
import app.player.core.api.config.PlayerConfig;
import sdk.player.api.core.fullscreen.FullscreenDialog;
import app.player.fullscreen.core.PlayerFullscreenDelegate;
import app.player.fullscreen.core.FullscreenDelegate;
import sdk.player.api.core.settings.AdsSettings;
import player.ui.view.JwPlayerView;
import sdk.player.control.JsSetup;
import app.player.bridge.AudioTrackSelector;
import app.player.control.PlayerControls;
import app.player.bridge.DismissHandler;
import sdk.player.control.ProgressReporter;
import app.player.bridge.CaptionSelector;
import player.ui.delegates.QualityDelegate;
import app.player.javascript.ActiveProviderTracker;
import app.player.javascript.ProviderChangeSource;
import ads.jwplayer.ima.ChildWebViewTracker;
import ads.jwplayer.ima.ImaPlugin;
import ads.jwplayer.ima.ProgressProvider;
import ads.jwplayer.dai.DaiBridge;
import ads.jwplayer.dai.DaiConstants;
import ads.plugins.ima.support.AdTrackingSink;
import ads.plugins.ima.support.ScriptResolver;
import app.player.images.BitmapCache;
import app.player.images.ThumbnailLoader;
import app.player.PlayerBridge;
import sdk.core.ads.VideoControlsOverlays;
import sdk.player.impl.support.AdsPlaybackOptions;
import sdk.player.impl.support.CallbackRegistry;
import media.base.common.json.ConfigJsonWriter;
import player.parser.json.PlaylistItemParser;
import ads.plugins.config.parsers.SettingsParser;
import ads.plugins.config.parsers.AdListParser;
import sdk.core.ads.parser.StreamParser;
import player.ui.controls.AutoHideController;
import player.ui.controls.ControlsManager;
import player.ui.controls.UiPresenter;
import player.ui.controls.ChapterLoader;
import player.ui.controls.WebvttChapterParser;
import app.player.state.PlayerStateHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields. Everything createPlayer builds lives in its locals and in the objects it wires
 * together, apart from static state it touches such as ModuleFlag and the shared CastContext and
 * MediaRouter instances.
 */
public final class PlayerFactory {

    /**
     * Must run on the main thread: the Looper check below throws IllegalStateException on any
     * other thread. context is used both as given and through getApplicationContext(), and it must
     * be an Activity for a default fullscreen delegate to be created. container reaches only
     * ChildWebViewTracker, the IMA plugin and DaiBridge. adsListener may be null; it is still
     * added to the listener list and is then skipped when players are handed out.
     */
    public static AdsManager2 createPlayer(Context context,
                                           LifecycleOwner lifecycleOwner,
                                           JwPlayerView playerView,
                                           ViewGroup container,
                                           WebView webView,
                                           PlayerConfig config,
                                           AdsManager2.AdsListener adsListener) {
        // ModuleFlag.loaded caches only a true result. When the indicator class is missing, loaded
        // stays false and the class lookup runs again at the next check, including the repeat
        // check before the Cast objects are built.
        ModuleFlag chromecastFlag = ModuleFlag.CHROMECAST;
        // A module flag is resolved lazily by probing for the module's indicator class
        if (!chromecastFlag.loaded) {
            chromecastFlag.loaded = ModuleClassChecker.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator");
        }
        // Both the module indicator class and CastSupport.isAvailable(context) must succeed; if
        // either fails this stays false and no Cast object is created.
        boolean chromecastAvailable = false;
        if (chromecastFlag.loaded) {
            new com.jwplayer.b.CastSupport();
            chromecastAvailable = com.jwplayer.b.CastSupport.isAvailable(context);
        }
        // Any Build.MODEL that starts with AFT, for example AFT123, sets this true, and
        // castContext and mediaRouter then stay null even when Cast is available.
        boolean isAmazonFireTv = Build.MODEL.startsWith("AFT");
        // Both stay null unless the model check and the availability check pass. castContext is
        // tested for null again later, before a SessionManager is asked for.
        CastContext castContext = null;
        MediaRouter mediaRouter = null;
        if (!isAmazonFireTv && chromecastAvailable) {
            // Both are process-wide shared instances, looked up with the application context
            // rather than the caller's context.
            castContext = CastContext.getSharedInstance(context.getApplicationContext());
            mediaRouter = MediaRouter.getInstance(context.getApplicationContext());
        }
        // Handler() binds to the calling thread's Looper and throws if that thread has none. Once
        // the main-thread check below passes, every task posted on it runs on the main thread,
        // after the current message, which is the one running createPlayer, has finished.
        Handler handler = new Handler();
        // Raw list that collects listeners in order: eventMessageDispatcher, the Cast intent handler when
        // Cast is set up, the metadata dispatcher, then adsListener. It is later read as a list of
        // AdsManager2.AdsListener, and each element is cast as it is read.
        ArrayList adsListeners = new ArrayList<>();
        // One ProgressEventSource is shared by the playlist controller, lastEventHolder, all four
        // video players and ControlsManager.
        ProgressEventSource progressSource = new ProgressEventSource(handler);
        Handler mainHandler = new Handler(context.getMainLooper());
        // The logging chain is EventLogger, then EventSinkAdapter, then EventQueue. The queue is
        // driven by a handler on the context's main looper, not by handler.
        EventQueue eventQueue = new EventQueue(mainHandler);
        EventSinkAdapter eventSinkAdapter = new EventSinkAdapter(eventQueue);
        EventLogger eventLogger = new EventLogger(eventSinkAdapter);
        // This single WebViewEvaluator is the script runner given to most web-facing helpers
        // below: playlist and related bridges, loader holders, track selection, controls, quality,
        // audio and caption selectors, the IMA plugin and DaiBridge.
        WebViewEvaluator webEvaluator = new WebViewEvaluator(context.getApplicationContext(), webView);
        // The playlist controller pairs webEvaluator with progressSource. PlayerBridge and
        // ControlsManager both receive this instance.
        Playlists.Controller playlistItemSelector = new Playlists.Controller(webEvaluator, progressSource);
        RelatedBridge relatedScriptBridge = new RelatedBridge(webEvaluator);
        new EventHost(webView, handler);
        // Four LoaderHolder instances are made in total. This one goes to ControlsManager and the
        // next one to the PiP controller. Of the two made later, one goes to the viewability
        // tracker and one is shared by DismissHandler, ControlsManager and PlayerBridge.
        LoaderHolder controlsLoaderHolder = new LoaderHolder(webEvaluator);
        LoaderHolder pipLoaderHolder = new LoaderHolder(webEvaluator);
        // Every event family below follows the same pattern: two sources on handler, an array of
        // both as delegates, a parser, and a bridge bound to webView under a fixed handler name.
        // Index 0 of each array is the source later placed in primaryParsers, and index 1 the one
        // in secondaryParsers.
        AdEventSource adSource1 = new AdEventSource(handler);
        AdEventSource adSource2 = new AdEventSource(handler);
        AdEventSource[] adDelegates = new AdEventSource[]{adSource1, adSource2};
        AdEventFactory adEventFactory = new AdEventFactory();
        // Each bridge gets its own new Handler(), bound to the calling thread by the same Looper
        // rule as handler, as well as the shared handler.
        JsEventBridge adBridge = new JsEventBridge(new Handler(), handler, webView, "AdvertisingEventHandler", AdEventType.class, adEventFactory, adDelegates);
        PlaylistEventSource itemSource1 = new PlaylistEventSource(handler);
        PlaylistEventSource itemSource2 = new PlaylistEventSource(handler);
        PlaylistEventSource[] itemDelegates = new PlaylistEventSource[]{itemSource1, itemSource2};
        // ParserProvider.playlistItemParser() is called separately here, before the related
        // parser, inside the Cast session listener setup and before PlaylistBridge, so each of
        // these gets the result of its own call.
        PlaylistItemParser playlistItemParser = ParserProvider.playlistItemParser();
        PlaylistEventParser playlistEventParser = new PlaylistEventParser(playlistItemParser);
        JsEventBridge playlistBridge = new JsEventBridge(new Handler(), handler, webView, "PlaylistEventHandler", PlaylistEventType.class, playlistEventParser, itemDelegates);
        // Playback sources, like the metadata and seek sources below, are given itemSource1 and
        // adSource1, the primary playlist and ad sources, in both the primary and the secondary
        // instance.
        PlaybackEventSource playbackSource1 = new PlaybackEventSource(handler, itemSource1, adSource1);
        PlaybackEventSource playbackSource2 = new PlaybackEventSource(handler, itemSource1, adSource1);
        PlaybackEventSource[] playerDelegates = new PlaybackEventSource[]{playbackSource1, playbackSource2};
        CounterRegistry counterRegistry = new CounterRegistry();
        PlayerEventParser playerEventParser = new PlayerEventParser();
        // The playback family uses ErrorEventBridge instead of JsEventBridge. It takes no enum
        // class but does take an extra CounterRegistry.
        ErrorEventBridge playerBridge = new ErrorEventBridge(new Handler(), handler, webView, "PlaybackEventHandler", playerEventParser, playerDelegates, counterRegistry);
        AudioEventSource audioSource1 = new AudioEventSource(handler);
        AudioEventSource audioSource2 = new AudioEventSource(handler);
        AudioEventSource[] audioDelegates = new AudioEventSource[]{audioSource1, audioSource2};
        AudioEventParser audioEventParser = new AudioEventParser();
        JsEventBridge audioBridge = new JsEventBridge(new Handler(), handler, webView, "AudioEventHandler", AudioEventType.class, audioEventParser, audioDelegates);
        BufferEventSource bufferSource1 = new BufferEventSource(handler);
        BufferEventSource bufferSource2 = new BufferEventSource(handler);
        BufferEventSource[] bufferDelegates = new BufferEventSource[]{bufferSource1, bufferSource2};
        BufferEventParser bufferEventParser = new BufferEventParser();
        JsEventBridge bufferBridge = new JsEventBridge(new Handler(), handler, webView, "BufferEventHandler", BufferEventType.class, bufferEventParser, bufferDelegates);
        CaptionsEventSource captionsSource1 = new CaptionsEventSource(handler);
        CaptionsEventSource captionsSource2 = new CaptionsEventSource(handler);
        CaptionsEventSource[] captionsDelegates = new CaptionsEventSource[]{captionsSource1, captionsSource2};
        CaptionsEventParser captionsEventParser = new CaptionsEventParser();
        JsEventBridge captionsBridge = new JsEventBridge(new Handler(), handler, webView, "CaptionsEventHandler", CaptionsEventType.class, captionsEventParser, captionsDelegates);
        ControlsEventSource controlsSource1 = new ControlsEventSource(handler);
        ControlsEventSource controlsSource2 = new ControlsEventSource(handler);
        ControlsEventSource[] controlsDelegates = new ControlsEventSource[]{controlsSource1, controlsSource2};
        ControlsParser controlsParser = new ControlsParser();
        JsEventBridge controlsBridge = new JsEventBridge(new Handler(), handler, webView, "ControlsEventHandler", ControlsEventType.class, controlsParser, controlsDelegates);
        // Both metadata sources are given itemSource1 and adSource1, the same as the playback
        // sources above.
        MetadataEventSource metaSource1 = new MetadataEventSource(handler, itemSource1, adSource1);
        MetadataEventSource metaSource2 = new MetadataEventSource(handler, itemSource1, adSource1);
        MetadataEventSource[] metaDelegates = new MetadataEventSource[]{metaSource1, metaSource2};
        MetadataParser metadataParser = new MetadataParser();
        // Metadata uses MetaEventBridge and, below, quality uses TrackEventBridge. Like
        // ErrorEventBridge, neither takes an enum class argument.
        MetaEventBridge metaBridge = new MetaEventBridge(new Handler(), handler, webView, "MetadataEventHandler", metadataParser, metaDelegates);
        QualityEventSource qualitySource1 = new QualityEventSource(handler);
        QualityEventSource qualitySource2 = new QualityEventSource(handler);
        QualityEventSource[] qualityDelegates = new QualityEventSource[]{qualitySource1, qualitySource2};
        QualityEventParser qualityParser = new QualityEventParser();
        TrackEventBridge qualityBridge = new TrackEventBridge(new Handler(), handler, webView, "QualityEventHandler", qualityParser, qualityDelegates);
        RelatedEventSource relatedSource1 = new RelatedEventSource(handler);
        RelatedEventSource relatedSource2 = new RelatedEventSource(handler);
        RelatedEventSource[] relatedDelegates = new RelatedEventSource[]{relatedSource1, relatedSource2};
        // This reassignment gives RelatedEventParser the result of a new call. PlaylistEventParser
        // keeps the reference it was built with.
        playlistItemParser = ParserProvider.playlistItemParser();
        RelatedEventParser relatedEventParser = new RelatedEventParser(playlistItemParser);
        // Related and sharing use PluginReadyBridge, which takes one more string than
        // JsEventBridge: "related" here and "sharing" below.
        PluginReadyBridge relatedBridge = new PluginReadyBridge(new Handler(), handler, webView, "RelatedEventHandler", RelatedEventType.class, relatedEventParser, relatedDelegates, "related");
        SharingEventSource sharingSource1 = new SharingEventSource(handler);
        SharingEventSource sharingSource2 = new SharingEventSource(handler);
        SharingEventSource[] sharingDelegates = new SharingEventSource[]{sharingSource1, sharingSource2};
        SharingEventParser sharingEventParser = new SharingEventParser();
        PluginReadyBridge shareBridge = new PluginReadyBridge(new Handler(), handler, webView, "SharingEventHandler", SharingEventType.class, sharingEventParser, sharingDelegates, "sharing");
        PipEventSource pipSource1 = new PipEventSource(handler);
        PipEventSource pipSource2 = new PipEventSource(handler);
        PipEventSource[] pipDelegates = new PipEventSource[]{pipSource1, pipSource2};
        PipEventParser pipEventParser = new PipEventParser();
        JsEventBridge pipBridge = new JsEventBridge(new Handler(), handler, webView, "PipEventHandler", PipEventType.class, pipEventParser, pipDelegates);
        // Both seek sources are also given itemSource1 and adSource1.
        SeekEventSource seekSource1 = new SeekEventSource(handler, itemSource1, adSource1);
        SeekEventSource seekSource2 = new SeekEventSource(handler, itemSource1, adSource1);
        SeekEventSource[] seekDelegates = new SeekEventSource[]{seekSource1, seekSource2};
        SeekEventParser seekEventParser = new SeekEventParser();
        // The seek bridge is held in progressBridge and registered under SeekEventHandler, and
        // stateGroup receives it in the slot between pipBridge and viewabilityBridge.
        JsEventBridge progressBridge = new JsEventBridge(new Handler(), handler, webView, "SeekEventHandler", SeekEventType.class, seekEventParser, seekDelegates);
        ViewabilityEventSource viewabilitySource1 = new ViewabilityEventSource(handler);
        ViewabilityEventSource viewabilitySource2 = new ViewabilityEventSource(handler);
        ViewabilityEventSource[] viewabilityDelegates = new ViewabilityEventSource[]{viewabilitySource1, viewabilitySource2};
        ViewableEventParser viewabilityEventParser = new ViewableEventParser();
        JsEventBridge viewabilityBridge = new JsEventBridge(new Handler(), handler, webView, "ViewabilityEventHandler", ViewableEventType.class, viewabilityEventParser, viewabilityDelegates);
        VolumeEventSource volumeSource1 = new VolumeEventSource(handler);
        VolumeEventSource volumeSource2 = new VolumeEventSource(handler);
        VolumeEventSource[] volumeDelegates = new VolumeEventSource[]{volumeSource1, volumeSource2};
        VolumeEventParser volumeEventParser = new VolumeEventParser();
        JsEventBridge volumeBridge = new JsEventBridge(new Handler(), handler, webView, "VolumeEventHandler", VolumeEventType.class, volumeEventParser, volumeDelegates);
        SetupEventSource setupSource1 = new SetupEventSource(handler);
        SetupEventSource setupSource2 = new SetupEventSource(handler);
        SetupEventSource[] setupDelegates = new SetupEventSource[]{setupSource1, setupSource2};
        SetupEventParser setupEventParser = new SetupEventParser();
        // Setup events arrive under the GeneralEventHandler name, and fullscreen events under
        // ResizeEventHandler below.
        JsEventBridge setupEventBridge = new JsEventBridge(new Handler(), handler, webView, "GeneralEventHandler", SetupEventType.class, setupEventParser, setupDelegates);
        FullscreenEventSource fullscreenSource1 = new FullscreenEventSource(handler);
        FullscreenEventSource fullscreenSource2 = new FullscreenEventSource(handler);
        FullscreenEventSource[] fullscreenDelegates = new FullscreenEventSource[]{fullscreenSource1, fullscreenSource2};
        FullscreenEventParser fullscreenEventParser = new FullscreenEventParser();
        JsEventBridge fullscreenBridge = new JsEventBridge(new Handler(), handler, webView, "ResizeEventHandler", FullscreenEventType.class, fullscreenEventParser, fullscreenDelegates);
        CastEventSource castSource1 = new CastEventSource(handler);
        CastEventSource castSource2 = new CastEventSource(handler);
        CastEventSource[] castDelegates = new CastEventSource[]{castSource1, castSource2};
        CastEventParser castEventParser = new CastEventParser();
        JsEventBridge castEventBridge = new JsEventBridge(new Handler(), handler, webView, "CastEventHandler", CastEventType.class, castEventParser, castDelegates);
        // The eighteen bridges are passed in the order they were built, followed by the listener
        // list. At this point the list is still empty; its first element is added a few lines
        // below.
        PlayerStateGroup stateGroup = new PlayerStateGroup(adBridge, playlistBridge, playerBridge, audioBridge, bufferBridge, captionsBridge, controlsBridge, metaBridge, qualityBridge, relatedBridge, shareBridge, pipBridge, progressBridge, viewabilityBridge, volumeBridge, setupEventBridge, fullscreenBridge, castEventBridge, adsListeners);
        // Every slot has its own source type, so the compiler enforces the argument order. The
        // primary set gets index 0 of each family and the secondary set gets index 1.
        ParserSet primaryParsers = new ParserSet(adSource1, itemSource1, playbackSource1, audioSource1, bufferSource1, captionsSource1, controlsSource1,
                metaSource1, qualitySource1, relatedSource1, sharingSource1, pipSource1, seekSource1, viewabilitySource1, volumeSource1, setupSource1, fullscreenSource1, castSource1);
        ParserSet secondaryParsers = new ParserSet(adSource2, itemSource2, playbackSource2, audioSource2, bufferSource2, captionsSource2, controlsSource2,
                metaSource2, qualitySource2, relatedSource2, sharingSource2, pipSource2, seekSource2, viewabilitySource2, volumeSource2, setupSource2, fullscreenSource2, castSource2);
        // From here on, components read sources either through parserBundle's fields or directly
        // from primaryParsers and secondaryParsers.
        ParserBundle parserBundle = new ParserBundle(stateGroup, primaryParsers, secondaryParsers);
        // This is app.player.events.PlaybackStateTracker, a different class from the events2
        // tracker created below. It watches the primary playback, setup, playlist and ad sources
        // plus progressSource, and ControlsManager receives it as lastEventHolder.
        app.player.events.PlaybackStateTracker lastEventHolder = new app.player.events.PlaybackStateTracker(playbackSource1, setupSource1, itemSource1, progressSource, adSource1);
        // One store is passed to all four video players and to PlayerBridge.
        TimedMetadataListenerStore timedMetadataListeners = new TimedMetadataListenerStore();
        // eventMessageDispatcher is both the first element of adsListeners and a direct argument
        // to every video player and to PlayerBridge, so it also receives setPlayer at the end.
        EventMessageDispatcher eventMessageDispatcher = new EventMessageDispatcher();
        adsListeners.add(eventMessageDispatcher);
        // exoPlayerSettings goes to all four players and PlayerBridge. controlsOverlays goes to
        // PlayerController, DaiBridge and PlayerBridge.
        ExoPlayerSettingImpl exoPlayerSettings = new ExoPlayerSettingImpl();
        VideoControlsOverlays controlsOverlays = new VideoControlsOverlays();
        // This container from playerView is handed to both PlayerController and UiPresenter.
        ControlsContainerView controlsContainer = playerView.getControlsContainer();
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // One dispatcher wraps lifecycleOwner's lifecycle and is passed to nearly every
        // lifecycle-aware piece below, from Cast device discovery to the PiP controller.
        LifecycleEventDispatcher lifecycleEventDispatcher = new LifecycleEventDispatcher(lifecycle);
        LifecycleHolder lifecycleHolder = new LifecycleHolder();
        // lifecycleHolder is notified on ON_DESTROY through the dispatcher. It is shared with
        // RelatedFeedController and ThumbnailLoader below.
        lifecycleEventDispatcher.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_DESTROY, lifecycleHolder);
        // This bridge read from stateGroup goes to RelatedFeedController; the chrome client setter
        // below reads the same field again.
        ErrorEventBridge errorBridge = stateGroup.errorBridge;
        RelatedJsonHelper relatedJsonHelper = new RelatedJsonHelper(relatedScriptBridge);
        // RelatedFeedController listens on the primary playback and playlist sources and shares
        // lifecycleHolder with ThumbnailLoader.
        RelatedFeedController relatedFeedController = new RelatedFeedController(context, playbackSource1, itemSource1, errorBridge, relatedJsonHelper, lifecycleHolder);
        // A single marker is shared by the Cast session listener and ControlsManager.
        ReservedMarker reservedMarker = new ReservedMarker();
        // Everything from here to the return needs the main thread. A call from any other thread
        // gets IllegalStateException instead of a player.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called from the main thread!");
        } else {
            // eventLogger subscribes to exactly two event kinds: PLAYLIST_ITEM on the primary
            // playlist source and SETUP_ERROR on the primary setup source.
            itemSource1.addListener(PlaylistEventType.PLAYLIST_ITEM, eventLogger);
            setupSource1.addListener(SetupEventType.SETUP_ERROR, eventLogger);
            // This events2 tracker takes config and twelve primary sources. It goes to all four
            // video players, PlayerController, the placeholder surface and the IMA plugin, and
            // PlayerController later exposes one as stateTracker.
            PlaybackStateTracker playbackStateTracker = new PlaybackStateTracker(playbackSource1, adSource1, audioSource1, bufferSource1, captionsSource1,
                    itemSource1, qualitySource1, seekSource1, volumeSource1, controlsSource1, fullscreenSource1, setupSource1, config);
            // This fullscreen controller is passed into PlayerController and read back later as
            // playerFullscreen, whose delegate field decides the fullscreen setup at the end.
            FullscreenController fullscreenController = new FullscreenController(handler);
            ContextHolder contextHolder = new ContextHolder(context);
            // ModuleStore is created twice: this instance goes to PlayerController, and a second
            // one is made later for ControlsManager.
            ModuleStore moduleStore = new ModuleStore(context);
            WebPlayerApi webPlayerApi = new WebPlayerApi(webEvaluator);
            // webPlayerEvents wraps webPlayerApi, and the same object goes to JsEventSender and to
            // PlayerController.
            WebPlayerEvents webPlayerEvents = new WebPlayerEvents(webEvaluator, webPlayerApi);
            CallbackRegistry callbackRegistry = new CallbackRegistry();
            TrackSelectionListener trackSelectionListener = new TrackSelectionListener(webEvaluator);
            // Track selection is split across two objects on the same evaluator. The listener goes
            // to every player and the Cast session listener, and the settings go to Cast device
            // discovery.
            TrackSelectionSettings trackSelectionSettings = new TrackSelectionSettings(webEvaluator);
            JsEventSender jsEventSender = new JsEventSender(webPlayerEvents);
            // ParserSet fields are named by event family, and by their types. adSource
            // holds the AdEventSource, setupSource the SetupEventSource, playlistSource the
            // PlaylistEventSource, playbackSource the PlaybackEventSource, seekSource the
            // SeekEventSource and viewabilitySource the ViewabilityEventSource.
            AdEventSource volumeHandlerAdSource = primaryParsers.adSource;
            new ActivityVolumeHandler(context, playbackSource1, volumeHandlerAdSource);
            AdEventScripts adEventScripts = new AdEventScripts(webEvaluator);
            AnalyticsTracker analyticsTracker = new AnalyticsTracker(webEvaluator);
            // The model and Cast availability checks repeat the rules at the top. The class probe
            // runs again only if the first probe found no indicator class.
            boolean isAmazonFireTv2 = Build.MODEL.startsWith("AFT");
            if (!chromecastFlag.loaded) {
                chromecastFlag.loaded = ModuleClassChecker.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator");
            }
            boolean chromecastAvailable2 = false;
            if (chromecastFlag.loaded) {
                new com.jwplayer.b.CastSupport();
                chromecastAvailable2 = com.jwplayer.b.CastSupport.isAvailable(context);
            }
            com.jwplayer.b.CastHelper castHelper = null;
            // This needs the same two conditions as castContext above. When they fail, castHelper
            // stays null and PlayerController receives null.
            if (!isAmazonFireTv2 && chromecastAvailable2) {
                // PageCastState is shared by device discovery and the session listener, and both
                // are bound to webView and handler.
                com.jwplayer.b.PageCastState pageCastState = new com.jwplayer.b.PageCastState(webEvaluator);
                com.jwplayer.b.CastDeviceDiscovery castDeviceDiscovery = new com.jwplayer.b.CastDeviceDiscovery(castContext, mediaRouter, pageCastState, handler, lifecycleEventDispatcher, setupSource1, trackSelectionSettings, webView);
                // The session listener receives both seek sources and a CastCallbacks wrapping its
                // own new CallbackRegistry, separate from callbackRegistry above. It is appended
                // to adsListeners right after eventMessageDispatcher.
                com.jwplayer.b.CastSessionListener castSessionListener = new com.jwplayer.b.CastSessionListener(castContext, pageCastState, handler, ParserProvider.playlistItemParser(), new com.jwplayer.b.CastCallbacks(new CallbackRegistry()), seekSource1, seekSource2, trackSelectionListener, webView, reservedMarker);
                adsListeners.add(castSessionListener);
                castHelper = new com.jwplayer.b.CastHelper(castSessionListener, castDeviceDiscovery);
            }
            ConfigJsonWriter configJsonWriter = new ConfigJsonWriter();
            ErrorEventBridge chromeClientErrorBridge = stateGroup.errorBridge;
            // The background color is set directly. Every other WebView setting below is posted to
            // handler instead.
            webView.setBackgroundColor(0);
            Integer defaultValue = Defaults.BUILD_NUMBER;
            // These tasks run in posting order on handler's looper once the current message
            // finishes, and the chrome client setter runs last among them.
            handler.post(new SetLayerTypeTask(webView, 2));
            handler.post(new EnableJavaScriptTask(webView));
            handler.post(new SetUserAgentTask(webView, context));
            handler.post(new AllowUniversalAccessTask(webView));
            handler.post(new EnableDomStorageTask(webView));
            handler.post(new HideHorizontalScrollbarTask(webView));
            handler.post(new HideVerticalScrollbarTask(webView));
            handler.post(new MediaPlaybackConfigurator(webView));
            // The chrome client setter receives parserBundle and the error bridge read from
            // stateGroup.
            handler.post(new WebChromeClientSetter(webView, parserBundle, chromeClientErrorBridge));
            // JsInjector is built on the same WebView, handler and evaluator as the bridges above.
            new JsInjector(context, webView, handler, webEvaluator);
            HostMessenger hostMessenger = new HostMessenger(handler, webView);
            NoOpHolder noOpHolder = new NoOpHolder();
            List<ScriptSource> scriptSources = stateGroup.scriptSources;
            // The script is every ScriptSource's buildScript() output joined in list order with
            // nothing between them. For example, outputs "a();" and "b();" give "a();b();".
            StringBuilder scriptBuilder = new StringBuilder();
            for (ScriptSource scriptSource : scriptSources) {
                scriptBuilder.append(scriptSource.buildScript());
            }
            String injectedScript = scriptBuilder.toString();
            // The loader answers requests for the domain set below with a path under /assets/ from
            // the app's assets through AssetsPathHandler.
            WebViewAssetLoader.Builder builder = new WebViewAssetLoader.Builder();
            builder.setDomain("intercept.jw");
            builder.addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(context));
            WebViewAssetLoader webViewAssetLoader = builder.build();
            // The client combines the asset loader, eventLogger and the injected script. The same
            // instance goes to PlayerController and JsSetup.
            AssetWebViewClient webViewClient = new AssetWebViewClient(context, webViewAssetLoader, eventLogger, injectedScript);
            // The client is installed by a posted task queued after the settings tasks and the
            // chrome client setter, so it is set after them.
            handler.post(() -> {
                webView.setWebViewClient(webViewClient);
            });
            SetupEventSource holderSetupSource = parserBundle.primarySources.setupSource;
            // ActivePlayerHolder listens on the primary setup source and is passed to all four
            // players and to the IMA plugin.
            ActivePlayerHolder activePlayerHolder = new ActivePlayerHolder(holderSetupSource);
            List<ExoVideoPlayer> videoPlayers = new ArrayList<>(3);
            // Three indexed players are created. JsProviderBridge binds each one to webView under
            // its loop index, 0, 1 or 2, which is also its position in videoPlayers.
            for (int i = 0; i < 3; i++) {
                ExoVideoPlayer videoPlayer = PlayerFactory2.createPlayer(lifecycleEventDispatcher, handler, context, playerView, exoPlayerSettings, parserBundle, playbackStateTracker, eventMessageDispatcher, eventLogger, timedMetadataListeners, isAmazonFireTv2, adsListeners, jsEventSender, activePlayerHolder, progressSource, trackSelectionListener);

                new JsProviderBridge(handler, videoPlayer, i, webView);
                videoPlayers.add(videoPlayer);
            }
            LifecycleHolder omsdkLifecycleHolder = new LifecycleHolder();
            // The tracker sees only the three indexed players. It feeds ProgressProvider,
            // DaiBridge, the metadata dispatcher and MetadataTracker, and goes to
            // PlayerController.
            ActiveProviderTracker activeProviderTracker = new ActiveProviderTracker(videoPlayers, handler, webView);
            // The fourth player is built with the same arguments as the other three but gets no
            // JsProviderBridge and no place in videoPlayers; only PlayerController receives it.
            ExoVideoPlayer controllerVideoPlayer = PlayerFactory2.createPlayer(lifecycleEventDispatcher, handler, context, playerView, exoPlayerSettings, parserBundle, playbackStateTracker, eventMessageDispatcher, eventLogger, timedMetadataListeners, isAmazonFireTv2, adsListeners, jsEventSender, activePlayerHolder, progressSource, trackSelectionListener);
            // The string concatenation turns a null BUILD_NUMBER into the text "null" rather than
            // failing.
            String versionName = "4.9.0+" + Defaults.BUILD_NUMBER;
            Context applicationContext = context.getApplicationContext();
            AdEventSource omsdkAdSource = parserBundle.primarySources.adSource;
            VolumeEventSource omsdkVolumeSource = parserBundle.primarySources.volumeSource;
            FullscreenEventSource omsdkFullscreenSource = parserBundle.primarySources.fullscreenSource;
            SetupEventSource omsdkSetupSource = parserBundle.primarySources.setupSource;
            // The ad session uses its own omsdkLifecycleHolder, a separate instance from
            // lifecycleHolder, and reads the primary ad, volume, fullscreen and setup sources.
            ErrorReporter errorReporter = new ErrorReporter(context, omsdkLifecycleHolder, lifecycleEventDispatcher);
            AdSessionHelper adSessionHelper = new AdSessionHelper();
            OwnerMapper ownerMapper = new OwnerMapper();
            ResourceReader resourceReader = new ResourceReader();
            PendingQueue pendingQueue = new PendingQueue();
            new OmsdkAdSession(playerView, versionName, applicationContext, omsdkAdSource, omsdkVolumeSource, omsdkFullscreenSource, omsdkSetupSource, errorReporter, lifecycleEventDispatcher, adSessionHelper, ownerMapper, resourceReader, pendingQueue);
            AppInfo appInfo = AppInfoProvider.create(context);
            // One PlayerControls instance is shared by PlayerController, DaiBridge,
            // ModuleInitializer, DismissHandler, ControlsManager, the PiP controller and
            // PlayerBridge.
            PlayerControls playerControls = new PlayerControls(webEvaluator);
            ModuleSettings moduleSettings = new ModuleSettings();
            // PlayerController reads the error bridge through parserBundle.bridges, and its six
            // sources from primarySources.
            ErrorEventBridge controllerErrorBridge = parserBundle.bridges.errorBridge;
            PlaybackEventSource primaryPlaybackSource = parserBundle.primarySources.playbackSource;
            PlaylistEventSource primaryItemSource = parserBundle.primarySources.playlistSource;
            SeekEventSource primarySeekSource = parserBundle.primarySources.seekSource;
            ViewabilityEventSource primaryViewabilitySource = parserBundle.primarySources.viewabilitySource;
            SetupEventSource primarySetupSource = parserBundle.primarySources.setupSource;
            CastEventSource primaryCastSource = parserBundle.primarySources.castSource;
            // PlayerController receives the fourth video player, castHelper (null without Cast),
            // and both webViewClient and webPlayerEvents. Later code reads several of its fields
            // back out.
            PlayerController playerController = new PlayerController(context, lifecycleEventDispatcher, handler, webView, playerView, config, controllerErrorBridge, primaryPlaybackSource, primaryItemSource, primarySeekSource, primaryViewabilitySource, primarySetupSource, primaryCastSource, playbackStateTracker, fullscreenController, controlsOverlays, appInfo, webViewClient, analyticsTracker, eventLogger, contextHolder, moduleStore, webEvaluator, webPlayerEvents, jsEventSender, noOpHolder, configJsonWriter, hostMessenger, controlsContainer, relatedFeedController, castHelper, activeProviderTracker, controllerVideoPlayer, playerControls, moduleSettings);
            // The placeholder surface is wrapped by mediaPreparer, which is handed to the IMA
            // plugin.
            PlaceholderVideoSurface placeholderSurface = new PlaceholderVideoSurface(context, playerView, handler, playbackStateTracker);
            ParserSet primaryParserSet = parserBundle.primarySources;
            com.longtailvideo.jwplayer.player.ExoPlayerController mediaPreparer = new com.longtailvideo.jwplayer.player.ExoPlayerController(context, handler, placeholderSurface);
            // IMA and DaiBridge setup depends only on the IMA indicator class, probed with the
            // same caching rule. Unlike Cast, it has no device-model or runtime availability
            // check.
            ModuleFlag imaFlag = ModuleFlag.IMA;
            if (!imaFlag.loaded) {
                imaFlag.loaded = ModuleClassChecker.isClassAvailable("com.jwplayer.modules.ImaModuleIndicator");
            }
            if (imaFlag.loaded) {
                // ProgressProvider draws on activeProviderTracker, so it works from the three
                // indexed players.
                ProgressProvider progressProvider = new ProgressProvider(activeProviderTracker);
                SettingsParser settingsParser = new SettingsParser();
                AdListParser adListParser = new AdListParser();
                int sdkVersion = Build.VERSION.SDK_INT;
                // ChildWebViewTracker receives the container and the running SDK level from
                // Build.VERSION.SDK_INT.
                ChildWebViewTracker childWebViewTracker = new ChildWebViewTracker(container, sdkVersion);
                ViewabilityEventSource imaViewabilitySource = parserBundle.primarySources.viewabilitySource;
                AdEventSource imaAdSource = parserBundle.primarySources.adSource;
                AdTrackingSink adTrackingSink = new AdTrackingSink();
                ScriptResolver scriptResolver = new ScriptResolver();
                ImaSdkFactory imaSdkFactory = ImaSdkFactory.getInstance();
                // The plugin takes playerController, playbackStateTracker, the primary viewability
                // and ad sources, activePlayerHolder and the adEventScripts shared with DaiBridge,
                // so it is built only after all of them exist.
                new ImaPlugin(context, lifecycleEventDispatcher, webView, handler, webEvaluator, container, progressProvider, childWebViewTracker, mediaPreparer, playerController, playbackStateTracker, imaViewabilitySource, imaAdSource, settingsParser, adListParser, adTrackingSink, scriptResolver, imaSdkFactory, activePlayerHolder, adEventScripts);
                StreamParser streamParser = new StreamParser();
                DaiConstants daiConstants = new DaiConstants();
                PlaybackEventSource daiPlaybackSource = parserBundle.primarySources.playbackSource;
                PlaylistEventSource daiItemSource = parserBundle.primarySources.playlistSource;
                SeekEventSource daiSeekSource = parserBundle.primarySources.seekSource;
                SetupEventSource daiSetupSource = parserBundle.primarySources.setupSource;
                // DaiBridge takes the primary playback, playlist, seek and setup sources,
                // controlsOverlays and activeProviderTracker, as well as lifecycleOwner itself.
                new DaiBridge(container, webView, handler, context, lifecycleEventDispatcher, playerController, playerControls, webEvaluator, daiConstants, daiPlaybackSource, daiItemSource, daiSeekSource, controlsOverlays, activeProviderTracker, streamParser, daiSetupSource, adEventScripts, lifecycleOwner);
            }
            AdEventSource initializerAdSource = parserBundle.primarySources.adSource;
            SetupEventSource initializerSetupSource = parserBundle.primarySources.setupSource;
            // ModuleInitializer is created on every call, with or without IMA, and uses the
            // primary ad and setup sources.
            new ModuleInitializer(webView, playerController, playerControls, initializerAdSource, initializerSetupSource);
            AdsSettings adsSettings = new AdsSettings();
            ModuleResources moduleResources = new ModuleResources();
            ModuleRegistry moduleRegistry = new ModuleRegistry();
            AdsPlaybackOptions adsPlaybackOptions = new AdsPlaybackOptions();
            // JsSetup receives the same webViewClient, noOpHolder and appInfo as PlayerController,
            // plus newly created ads, module resources, registry and playback option objects.
            JsSetup jsSetup = new JsSetup(context, webView, webViewClient, noOpHolder, appInfo, adsSettings, moduleResources, moduleRegistry, adsPlaybackOptions);
            ModuleStore controlsModuleStore = new ModuleStore(context);
            // playbackAdapter is PlayerController's stateTracker field. It is passed on to
            // DismissHandler, the PiP controller, ProgressReporter and PlayerBridge.
            PlaybackStateTracker playbackAdapter = playerController.stateTracker;
            QualityDelegate qualityDelegate = new QualityDelegate(webEvaluator);
            AudioTrackSelector audioTrackSelector = new AudioTrackSelector(webEvaluator);
            ProviderChangeSource providerChangeSource = playerController.providerTracker;
            com.jwplayer.b.CastHelper controllerCastHelper = playerController.castHelper;
            CaptionSelector captionSelector = new CaptionSelector(webEvaluator);
            FullscreenController playerFullscreen = playerController.fullscreenController;
            PlaylistItemParser playlistBridgeItemParser = ParserProvider.playlistItemParser();
            // scriptHost must hold the WebPlayerEvents passed into PlayerController above. Any
            // other type makes this cast throw ClassCastException.
            PlaybackCallback playerApi = ((WebPlayerEvents) playerController.scriptHost).getPlayerApi();
            // PlaylistBridge is bound to webView with the player API taken from scriptHost and an
            // item parser of its own; PlayerBridge receives it.
            PlaylistBridge playlistApiBridge = new PlaylistBridge(handler, webView, playerApi, playlistBridgeItemParser);
            LoaderHolder viewabilityLoaderHolder = new LoaderHolder(webEvaluator);
            ParserSet viewabilityParsers = parserBundle.primarySources;
            SetupEventSource viewabilitySetupSource = viewabilityParsers.setupSource;
            AdEventSource viewabilityAdSource = viewabilityParsers.adSource;
            // The tracker starts from the primary setup and ad sources, and both viewability
            // sources are appended to its sources list further down, primary first.
            com.longtailvideo.jwplayer.player.PlayerViewabilityTracker viewabilityTracker = new com.longtailvideo.jwplayer.player.PlayerViewabilityTracker(lifecycleEventDispatcher, playerView, viewabilityLoaderHolder, viewabilitySetupSource, viewabilityAdSource);
            ParserSet metadataParsers = parserBundle.primarySources;
            SeekEventSource metadataSeekSource = metadataParsers.seekSource;
            PlaybackEventSource metadataPlaybackSource = metadataParsers.playbackSource;
            PlaylistEventSource metadataItemSource = metadataParsers.playlistSource;
            // The metadata dispatcher reads the primary seek, playback and playlist sources and
            // goes into adsListeners after eventMessageDispatcher and any Cast listener.
            MetadataEventDispatcher metadataDispatcher = new MetadataEventDispatcher(metadataSeekSource, metadataPlaybackSource, metadataItemSource, activeProviderTracker);
            adsListeners.add(metadataDispatcher);
            Context context2 = context;
            AccessibilityManager accessibilityManager = (AccessibilityManager) context2.getSystemService(Context.ACCESSIBILITY_SERVICE);
            ParserSet accessibilityParsers = parserBundle.primarySources;
            PlaybackEventSource accessibilityPlaybackSource = accessibilityParsers.playbackSource;
            PlaylistEventSource accessibilityItemSource = accessibilityParsers.playlistSource;
            AdEventSource accessibilityAdSource = accessibilityParsers.adSource;
            CastEventSource accessibilityCastSource = accessibilityParsers.castSource;
            // AutoHideController combines the system AccessibilityManager with the primary
            // playback, playlist, ad and Cast sources.
            AutoHideController autoHideController = new AutoHideController(lifecycleEventDispatcher, handler, accessibilityPlaybackSource, accessibilityItemSource, accessibilityAdSource, accessibilityCastSource, accessibilityManager);
            ViewabilityEventSource primaryViewableSource = parserBundle.primarySources.viewabilitySource;
            // After these two adds the tracker's list holds at least the primary viewability
            // source followed by the secondary one.
            viewabilityTracker.sources.add(primaryViewableSource);
            ViewabilityEventSource secondaryViewableSource = parserBundle.secondarySources.viewabilitySource;
            viewabilityTracker.sources.add(secondaryViewableSource);
            SetupEventSource stateSetupSource = primaryParsers.setupSource;
            PlaybackEventSource statePlaybackSource = primaryParsers.playbackSource;
            PlaylistEventSource stateItemSource = primaryParsers.playlistSource;
            AdEventSource stateAdSource = primaryParsers.adSource;
            // PlayerStateHolder reads its sources straight from primaryParsers rather than through
            // parserBundle, and ControlsManager receives it.
            PlayerStateHolder playerStateHolder = new PlayerStateHolder(stateSetupSource, statePlaybackSource, stateItemSource, stateAdSource);
            PlaylistEventSource imageItemSource = parserBundle.primarySources.playlistSource;
            BitmapCache bitmapCache = new BitmapCache();
            // ThumbnailLoader shares lifecycleHolder with RelatedFeedController and gets a new
            // BitmapCache.
            ThumbnailLoader thumbnailLoader = new ThumbnailLoader(context, imageItemSource, lifecycleHolder, bitmapCache);
            // The static LifecycleHolder.getInstance(context) supplies the Volley queue that
            // ChapterLoader is given.
            RequestQueue requestQueue = LifecycleHolder.getInstance(context);
            PlaylistEventSource chapterItemSource = primaryParsers.playlistSource;
            SeekEventSource chapterSeekSource = primaryParsers.seekSource;
            SetupEventSource chapterSetupSource = primaryParsers.setupSource;
            WebvttChapterParser webvttChapterParser = new WebvttChapterParser();
            // ChapterLoader combines that queue, a WebvttChapterParser and the primary playlist,
            // seek and setup sources.
            ChapterLoader chapterLoader = new ChapterLoader(requestQueue, chapterItemSource, chapterSeekSource, chapterSetupSource, webvttChapterParser);
            LoaderHolder sharedLoaderHolder = new LoaderHolder(webEvaluator);
            AdEventSource dismissAdSource = primaryParsers.adSource;
            PlaylistEventSource dismissItemSource = primaryParsers.playlistSource;
            SetupEventSource dismissSetupSource = primaryParsers.setupSource;
            // DismissHandler shares sharedLoaderHolder with ControlsManager and PlayerBridge.
            DismissHandler dismissHandler = new DismissHandler(context, playerControls, sharedLoaderHolder, dismissAdSource, dismissItemSource, dismissSetupSource, playbackAdapter);
            ParserSet controlsPrimaryParsers = primaryParsers;
            ParserSet controlsSecondaryParsers = secondaryParsers;
            CastContext castContextRef = castContext;
            // Without Cast wiring, castContext and mediaRouter are both null, so ControlsManager
            // receives null for the router and for the SessionManager.
            SessionManager castSessionManager = castContextRef != null ? castContext.getSessionManager() : null;
            // ControlsManager gathers both source sets, lastEventHolder, playerController, the
            // listener list, the Cast router and session manager, and two loader holders,
            // controlsLoaderHolder and sharedLoaderHolder.
            ControlsManager controlsManager = new ControlsManager(controlsModuleStore, playerStateHolder, lastEventHolder, controlsPrimaryParsers, controlsSecondaryParsers, playerController, playerControls, handler, autoHideController, adsListeners, thumbnailLoader, mediaRouter, castSessionManager, progressSource, chapterLoader, playlistItemSelector, qualityDelegate, audioTrackSelector, controlsLoaderHolder, captionSelector, relatedFeedController, sharedLoaderHolder, dismissHandler, reservedMarker);
            // UiPresenter links the controls container to ControlsManager under lifecycleOwner.
            UiPresenter uiPresenter = new UiPresenter(controlsContainer, handler, controlsManager, lifecycleOwner);
            ErrorEventBridge pipErrorBridge = parserBundle.bridges.errorBridge;
            PlaybackEventSource pipPlaybackSource = parserBundle.secondarySources.playbackSource;
            AdEventSource pipAdSource = parserBundle.primarySources.adSource;
            // The PiP controller pairs the secondary playback source with the primary ad source
            // and needs controlsManager, so it can only be built after ControlsManager.
            PictureInPictureController pipController = new PictureInPictureController(playerControls, controlsManager, playbackAdapter, pipErrorBridge, pipPlaybackSource, pipAdSource, pipLoaderHolder, playerView, new Rational(42, 100), new Rational(23, 10), lifecycleEventDispatcher);
            // PlayerController already exists when the PiP controller is made, so this field
            // assignment closes the loop from PlayerController through ControlsManager and the PiP
            // controller back to PlayerController.
            playerController.pictureInPicture = pipController;
            MetadataTracker metadataTracker = new MetadataTracker(activeProviderTracker);
            // ProgressReporter combines webEvaluator with playbackAdapter.
            ProgressReporter progressReporter = new ProgressReporter(webEvaluator, playbackAdapter);
            ErrorEventBridge apiErrorBridge = parserBundle.bridges.errorBridge;
            // This is the only primary source handed to PlayerBridge. Every other source argument,
            // starting with playback and ad below, comes from secondarySources.
            ViewabilityEventSource apiPrimaryViewableSource = parserBundle.primarySources.viewabilitySource;
            PlaybackEventSource apiPlaybackSource = parserBundle.secondarySources.playbackSource;
            AdEventSource apiAdSource = parserBundle.secondarySources.adSource;
            // From here on, each family's secondary source is read. captionsSource holds the
            // captions source, controlsSource the ControlsEventSource, relatedSource the related source,
            // sharingSource the sharing source, pipSource the PiP source, volumeSource the
            // volume source, fullscreenSource the fullscreen source and castSource the Cast
            // source.
            AudioEventSource apiAudioSource = parserBundle.secondarySources.audioSource;
            BufferEventSource apiBufferSource = parserBundle.secondarySources.bufferSource;
            CaptionsEventSource apiCaptionsSource = parserBundle.secondarySources.captionsSource;
            ControlsEventSource apiControlsSource = parserBundle.secondarySources.controlsSource;
            MetadataEventSource apiMetadataSource = parserBundle.secondarySources.metadataSource;
            PlaylistEventSource apiItemSource = parserBundle.secondarySources.playlistSource;
            QualityEventSource apiQualitySource = parserBundle.secondarySources.qualitySource;
            RelatedEventSource apiRelatedSource = parserBundle.secondarySources.relatedSource;
            SharingEventSource apiSharingSource = parserBundle.secondarySources.sharingSource;
            PipEventSource apiPipSource = parserBundle.secondarySources.pipSource;
            SeekEventSource apiSeekSource = parserBundle.secondarySources.seekSource;
            ViewabilityEventSource apiViewableSource = parserBundle.secondarySources.viewabilitySource;
            VolumeEventSource apiVolumeSource = parserBundle.secondarySources.volumeSource;
            SetupEventSource apiSetupSource = parserBundle.secondarySources.setupSource;
            FullscreenEventSource apiFullscreenSource = parserBundle.secondarySources.fullscreenSource;
            CastEventSource apiCastSource = parserBundle.secondarySources.castSource;
            // This PlayerBridge is the value returned, the player given to each listener and the
            // player set on the default fullscreen dialog. Its arguments mix shared services,
            // fields read from playerController and the sources read above.
            PlayerBridge adsManager = new PlayerBridge(lifecycleEventDispatcher, handler, playerView, webView, playerController, jsSetup, playbackAdapter, playerFullscreen, metadataDispatcher, timedMetadataListeners, playlistApiBridge, eventMessageDispatcher, exoPlayerSettings, controlsOverlays, eventLogger, viewabilityTracker, apiErrorBridge, apiPrimaryViewableSource, apiPlaybackSource, apiAdSource, apiAudioSource, apiBufferSource, apiCaptionsSource, apiControlsSource, apiMetadataSource, apiItemSource, apiQualitySource, apiRelatedSource, apiSharingSource, apiPipSource, apiSeekSource, apiViewableSource, apiVolumeSource, apiSetupSource, apiFullscreenSource, apiCastSource, controlsManager, autoHideController, uiPresenter, pipController, metadataTracker, playlistItemSelector, sharedLoaderHolder, dismissHandler, qualityDelegate, audioTrackSelector, captionSelector, relatedScriptBridge, progressReporter, playerControls);
            // adsListener is appended after all internal listeners. A null value is still added
            // and is skipped by the null check in the loop below.
            adsListeners.add(adsListener);
            // Off the main looper, fullscreen and listener setup are handed to a PlayerSetupTask
            // posted on handler; on it, they run inline before returning.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new PlayerSetupTask(playerFullscreen, playerView, context, handler, lifecycleOwner, adsListeners, adsManager));
            } else {
                playerView.getLayoutParams();
                // A delegate that is already set is kept, whether the default one or the app's own.
                FullscreenDelegate fullscreenDelegate = playerFullscreen.delegate;
                if (fullscreenDelegate instanceof PlayerFullscreenDelegate) {
                    PlayerFullscreenDelegate playerFullscreenDelegate = (PlayerFullscreenDelegate) fullscreenDelegate;
                }
                // A default delegate needs an Activity context. With any other Context no delegate
                // is set and only a warning is logged.
                if (fullscreenDelegate == null) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        FullscreenWindowSupport windowSupport = new FullscreenWindowSupport();
                        FullscreenViewSupport viewSupport = new FullscreenViewSupport();
                        FullscreenHelper fullscreenHelper = new FullscreenHelper();
                        FullscreenStub fullscreenStub = new FullscreenStub();
                        // The default delegate is assembled from window and view support objects,
                        // a helper and a stub.
                        FullscreenDelegateFactory delegateFactory = new FullscreenDelegateFactory(windowSupport, viewSupport, fullscreenHelper, fullscreenStub);
                        Context playerViewContext = playerView.getContext();
                        // The dialog uses the platform's black, no-title, full-screen theme, and
                        // takes both the Activity and playerView's own context.
                        FullscreenDialog dialog = new FullscreenDialog(activity, playerViewContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        // dialog.player is set to adsManager before the dialog is passed to
                        // createDelegate.
                        dialog.player = adsManager;
                        FullscreenDelegate defaultDelegate = delegateFactory.createDelegate(activity, handler, lifecycleOwner.getLifecycle(), playerView, dialog);
                        playerFullscreen.delegate = defaultDelegate;
                    } else {
                        Log.w("JWPlayer", "Can't create a default fullscreen handler, fullscreen disabled.  To re-enable provide a fullscreen handler via JWPlayerView.SetFullScreenHandler() ");
                    }
                }
                // The raw list is cast unchecked. Each non-null element gets setPlayer(adsManager)
                // once, synchronously and in list order, before createPlayer returns.
                for (AdsManager2.AdsListener listener : (List<AdsManager2.AdsListener>) adsListeners) {
                    if (listener != null) {
                        listener.setPlayer(adsManager);
                    }
                }
            }
            // On a normal return the result is the PlayerBridge built above, typed as AdsManager2.
            return adsManager;
        }
    }
}
