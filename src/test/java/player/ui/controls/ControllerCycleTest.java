/*
 * Robolectric tests that wire the player controller, picture in picture, the controls manager and
 * its view models around a WebView that only records scripts. The tests push events into the
 * shared sources and check both the scripts sent to the page and the view-model values. All
 * sources post on one main-looper handler, so most steps end with idle() to deliver the posted
 * work. setUp builds things in dependency order: the state tracker, related feed, native provider
 * and controller come first, then auto-hide, the controls manager and picture in picture, and last
 * the lifecycle is resumed. Most tests that expect a script first set an ENTERPRISE license and
 * send READY, because scripts loaded before READY are held back.
 */
package player.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.ui.views.ControlsContainerView;
import com.linmedia.newstouch.wala.R;
import com.longtailvideo.jwplayer.player.Playlists;
import com.longtailvideo.jwplayer.player.ExoPlayerController;
import com.longtailvideo.jwplayer.player.surface.PlaceholderVideoSurface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.event.factory.CounterRegistry;
import ads.jwplayer.PageScripts;
import ad.event.factory.MetadataParser;
import ad.event.factory.QualityEventParser;
import app.api.pub.player.media.tracks.CaptionSource;
import app.core.sdk.ads.state.AdAdapter;
import app.core.sdk.ads.state.PlaybackLifecycle;
import app.core.sdk.analytics.EventLogger;
import app.core.sdk.media.tracks.TrackSelectionListener;
import app.playback.ExoVideoPlayer;
import app.playback.ActivePlayerHolder;
import app.player.analytics.AdManager;
import app.player.events2.AdBreakTracker;
import app.player.events2.JsEventSender;
import app.player.javascript.UrlResolver;
import core.api.player.view.PlayerContainerView;
import player.parser.json.PlaylistItemParser;
import sdk.core.base.logging.EventQueue;
import sdk.core.base.logging.EventSinkAdapter;
import webview.bridge.MetaEventBridge;
import webview.bridge.TrackEventBridge;
import ad.event.factory.ParserSet;
import ad.event.factory.PlayerEventParser;
import app.context.ContextHolder;
import app.core.sdk.modules.store.ModuleStore;
import app.license.LicenseInfo;
import app.license.edition.LicenseEdition;
import app.player.bridge.AudioTrackSelector;
import app.player.bridge.CaptionSelector;
import app.player.bridge.DismissHandler;
import app.player.control.PlayerControls;
import app.player.core.api.config.PlayerConfig;
import app.player.core.api.config.ads.AdConfig;
import app.player.core.pip.PictureInPictureController;
import app.player.core.related.RelatedBridge;
import app.player.core.related.RelatedFeedController;
import app.player.core.related.RelatedJsonHelper;
import app.player.core.related.events.RelatedFeedEvent;
import app.player.events2.LoaderHolder;
import app.player.events2.PlaybackStateTracker;
import app.player.events2.PlayerController;
import app.player.events2.ReservedMarker;
import app.player.events2.WebPlayerApi;
import app.player.events2.WebPlayerEvents;
import app.player.events2.WebViewEvaluator;
import app.player.fullscreen.FullscreenController;
import app.player.images.BitmapCache;
import app.player.images.ThumbnailLoader;
import app.player.javascript.ActiveProviderTracker;
import app.player.sdk.api.media.cues.TimelineMarker;
import app.player.setup.LifecycleHolder;
import app.player.state.ConnectionState;
import app.player.state.PlayerStateHolder;
import app.player.state.StreamType;
import app.player.viewmodel.AdViewModel;
import app.player.viewmodel.CastViewModel;
import app.player.viewmodel.MediaInfoViewModel;
import app.player.viewmodel.NextUpViewModel;
import app.player.viewmodel.PlaybackRateSubmenu;
import app.player.viewmodel.PlaybackStateViewModel;
import app.player.viewmodel.PlaybackViewModel;
import app.player.viewmodel.PlayerViewModel;
import media.base.common.json.ConfigJsonWriter;
import player.events.BufferReason;
import player.ControlElement;
import player.PauseReason;
import player.PlayerState;
import player.events.PlaylistItemEvent;
import player.events.AdBreakStartEvent;
import player.events.AdTimeEvent;
import player.events.BufferEvent;
import player.events.CastEvent;
import player.events.TimeEvent;
import player.events.PlaybackErrorEvent;
import player.events.FullscreenEvent;
import player.events.PauseEvent;
import player.events.PlayEvent;
import player.events.PlaybackRateChangedEvent;
import player.events.PlaylistEvent;
import player.events.ReadyEvent;
import player.events.SetupCompleteEvent;
import player.playlist.model.PlaylistItem;
import player.ui.delegates.QualityDelegate;
import sdk.api.media.core.models.ads.AdClient;
import sdk.core.ads.VideoControlsOverlays;
import sdk.core.base.logging.AnalyticsTracker;
import sdk.core.base.logging.AppInfoProvider;
import sdk.core.base.modules.ModuleSettings;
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
import sdk.core.base.web.events.type.CastEventType;
import sdk.core.base.web.events.type.FullscreenEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import sdk.core.base.web.events.type.SetupEventType;
import webview.bridge.ErrorEventBridge;
import webview.events.PlaybackEventType;

/**
 * The player controller, picture in picture, the controls manager and its view models, built as
 * PlayerFactory builds them; events come in through the sources as the page's bridges send them.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerCycleTest {

    /** The page's WebView: it keeps every script the native side runs there. */
    static final class Page extends WebView {
        /**
         * Every script the native side asked to run, in call order; lastScript reads the newest
         * one.
         */
        final List<String> scripts = new ArrayList<>();

        Page(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            // Only records the script. Nothing runs and the callback is never called, so the
            // native side receives no result from the page.
            scripts.add(script);
        }
    }

    /** Keeps the picture-in-picture params it is asked to enter with, and the latest it is given. */
    public static final class HostActivity extends Activity {
        /**
         * The params passed to enterPictureInPictureMode, which the picture-in-picture test reads.
         */
        PictureInPictureParams entered;
        /**
         * The params last passed to setPictureInPictureParams, so updates made after entering can
         * be checked.
         */
        PictureInPictureParams latest;

        @Override
        public void setPictureInPictureParams(PictureInPictureParams params) {
            latest = params;
            super.setPictureInPictureParams(params);
        }

        @Override
        public boolean enterPictureInPictureMode(PictureInPictureParams params) {
            // Recorded before the framework call, so the params are kept whatever that call
            // returns.
            entered = params;
            return super.enterPictureInPictureMode(params);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Page webView = new Page(context);
    /**
     * Every script the native side sends reaches the recording page through this evaluator. Its
     * license and READY state decide whether a script is sent at once or held back.
     */
    private final WebViewEvaluator evaluator = new WebViewEvaluator(context, webView);
    private final PlaylistEventSource items = new PlaylistEventSource(handler);
    private final AdEventSource ads = new AdEventSource(handler);
    private final PlaybackEventSource playback = new PlaybackEventSource(handler, items, ads);
    private final SeekEventSource seek = new SeekEventSource(handler, items, ads);
    private final SetupEventSource session = new SetupEventSource(handler);
    private final CastEventSource cast = new CastEventSource(handler);
    private final FullscreenEventSource fullscreen = new FullscreenEventSource(handler);
    private final ControlsEventSource controlsEvents = new ControlsEventSource(handler);
    private final CaptionsEventSource captions = new CaptionsEventSource(handler);
    private final QualityEventSource quality = new QualityEventSource(handler);
    private final ProgressEventSource progress = new ProgressEventSource(handler);
    private final ViewabilityEventSource viewable = new ViewabilityEventSource(handler);
    /**
     * A single set holding every source, passed twice to the controls manager. It contains the
     * very instances the tests fire (ads, items, playback, seek, session, fullscreen, cast and the
     * rest), so view models built from it hear those events.
     */
    private final ParserSet sources = new ParserSet(ads, items, playback, new AudioEventSource(handler),
            new BufferEventSource(handler), captions, controlsEvents, new MetadataEventSource(handler, items, ads), quality,
            new RelatedEventSource(handler), new SharingEventSource(handler), new PipEventSource(handler), seek, viewable,
            new VolumeEventSource(handler), session, fullscreen, cast);
    /**
     * createUnsafe builds a registry without its main-thread checks, and the owner it is given is
     * null.
     */
    private final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(() -> null);
    /**
     * Components built with this dispatcher follow the lifecycle that setUp resumes and that the
     * pause test pauses and resumes again.
     */
    private final LifecycleEventDispatcher dispatcher = new LifecycleEventDispatcher(lifecycle);
    private ExoVideoPlayer provider;
    private final ControlsContainerView controlsView = new ControlsContainerView(context);
    /**
     * The playerConfig of each SETUP event, in order; setUp adds the listener that fills this
     * list.
     */
    private final List<PlayerConfig> setups = new ArrayList<>();
    private PlaybackStateTracker state;
    private PlayerController controller;
    private ControlsManager controls;
    private AutoHideController autoHide;
    private PictureInPictureController pip;
    private RelatedFeedController related;
    private View playerView;

    /**
     * The title string becomes the media id and, with "About " in front, the item's title; the
     * file becomes the description.
     */
    private PlaylistItem item(String title, String file) {
        return new PlaylistItem.Builder().setMediaId(title).setTitle("About " + title).setDescription(file).build();
    }

    /**
     * Bare FrameLayout that satisfies the container type the placeholder video surface needs.
     */
    static final class Container extends FrameLayout implements PlayerContainerView {
        Container(Context context) {
            super(context);
        }
    }

    /** A pooled native provider, built as PlayerFactory2 builds it. */
    private ExoVideoPlayer provider(ErrorEventBridge errors) {
        // This metadata source belongs to the provider alone; it is a different instance from the
        // metadata source inside sources.
        MetadataEventSource metadata = new MetadataEventSource(handler, items, ads);
        MetaEventBridge metaBridge = new MetaEventBridge(new Handler(), handler, webView, "MetadataEventHandler",
                new MetadataParser(), new MetadataEventSource[]{metadata});
        TrackEventBridge trackBridge = new TrackEventBridge(new Handler(), handler, webView, "QualityEventHandler",
                new QualityEventParser(), new QualityEventSource[]{quality});
        AdBreakTracker timer = new AdBreakTracker(handler, new SeekEventSource[]{seek}, ads, playback, session);
        // The placeholder surface reads the state field, so state must already be assigned when
        // provider() is called, as setUp ensures.
        ExoPlayerController core = new ExoPlayerController(context, handler, new PlaceholderVideoSurface(context, new Container(context), handler, state));
        return new ExoVideoPlayer(new ModuleStore(context), dispatcher, handler, core, state, trackBridge,
                new EventLogger(new EventSinkAdapter(new EventQueue(handler))), new AdAdapter(), metaBridge, errors,
                new PlaylistItemParser(), new AdManager(), true, new TrackSelectionListener(evaluator), new CaptionSource(),
                captions, captions, timer, new JsEventSender(new WebPlayerEvents(evaluator, null)), new UrlResolver(),
                new ActivePlayerHolder(session), progress, new PlaybackLifecycle());
    }

    @Before
    public void setUp() {
        // One error bridge shared by the related feed, the provider, the controller and picture in
        // picture. Errors the page reports go into the playback source.
        ErrorEventBridge errors = new ErrorEventBridge(new Handler(), handler, webView, "PlaybackEventHandler",
                new PlayerEventParser(), new PlaybackEventSource[]{playback}, new CounterRegistry());
        PlayerConfig empty = new PlayerConfig.Builder().build();
        // The tracker listens to most of the sources and starts from an empty config. Picture in
        // picture and the dismiss handler read it later.
        state = new PlaybackStateTracker(playback, ads, new AudioEventSource(handler), new BufferEventSource(handler),
                captions, items, quality, seek, new VolumeEventSource(handler), controlsEvents, fullscreen, session, empty);
        related = new RelatedFeedController(context, playback, items, errors,
                new RelatedJsonHelper(new RelatedBridge(evaluator)), new LifecycleHolder());
        // Built after state and related, since both provider() and the controller depend on them.
        provider = provider(errors);
        ActiveProviderTracker providers = new ActiveProviderTracker(Collections.singletonList(provider), handler, webView);
        PlayerControls playerControls = new PlayerControls(evaluator);
        // Records the config of every SETUP event. The setup test expects one entry even when the
        // setup script itself is withheld.
        session.addListener(SetupEventType.SETUP, (player.events.listeners.SetupCallback) event -> setups.add(event.playerConfig));
        controller = new PlayerController(context, dispatcher, handler, webView, () -> null, empty, errors, playback, items,
                seek, viewable, session, cast, state, new FullscreenController(handler), new VideoControlsOverlays(),
                AppInfoProvider.create(context), null, new AnalyticsTracker(evaluator), null, new ContextHolder(context),
                new ModuleStore(context), evaluator, new WebPlayerEvents(evaluator, new WebPlayerApi(evaluator)), null, null,
                new ConfigJsonWriter(), null, controlsView, related, null, providers, provider, playerControls, new ModuleSettings());
        // Created before the controls manager, which takes it as an argument.
        autoHide = new AutoHideController(dispatcher, handler, playback, items, ads, cast,
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE));
        // The controls manager takes the controller, so it must be built after it.
        controls = controls(playerControls);
        playerView = new View(context);
        // Laying the view out at 320 by 180 gives picture in picture its size: a 320/180 aspect
        // ratio and a source hint from 0 to 320.
        playerView.layout(0, 0, 320, 180);
        pip = new PictureInPictureController(playerControls, controls, state, errors, playback, ads, new LoaderHolder(evaluator),
                playerView, new Rational(42, 100), new Rational(23, 10), dispatcher);
        // Set after construction because picture in picture takes the controls manager, which in
        // turn took the controller.
        controller.pictureInPicture = pip;
        // Moves the lifecycle to resumed before any test runs, so the pause test's first ON_PAUSE
        // is a real transition.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Delivers the work the constructors posted, so each test starts from a settled state.
        idle();
    }

    /** The controls manager, built as PlayerFactory builds it. */
    private ControlsManager controls(PlayerControls playerControls) {
        // Takes the shared sources and controller. Its chapter loader listens to the seek source
        // the tests fire, and its auto-hide is the instance the tests drive directly.
        return new ControlsManager(new ModuleStore(context), new PlayerStateHolder(session, playback, items, ads),
                new app.player.events.PlaybackStateTracker(playback, session, items, progress, ads), sources, sources, controller,
                playerControls, handler, autoHide, new ArrayList(),
                new ThumbnailLoader(context, items, new LifecycleHolder(), new BitmapCache()), MediaRouter.getInstance(context),
                CastContext.getSharedInstance(context).getSessionManager(), progress,
                new ChapterLoader(LifecycleHolder.getInstance(context), items, seek, session, new WebvttChapterParser()),
                new Playlists.Controller(evaluator, progress), new QualityDelegate(evaluator), new AudioTrackSelector(evaluator),
                new LoaderHolder(evaluator), new CaptionSelector(evaluator), related, new LoaderHolder(evaluator),
                new DismissHandler(context, playerControls, new LoaderHolder(evaluator), ads, items, session, state),
                new ReservedMarker());
    }

    @After
    public void tearDown() {
        // Destroys the provider that setUp built for this test.
        provider.destroy();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void bind(PlayerConfig config) {
        // updateState binds the view models with the given config; idling then delivers the values
        // they post.
        controls.updateState(config);
        idle();
    }

    private <T> T model(ControlElement element) {
        // Unchecked cast: T is whatever type the caller assigns to, so a mismatch fails with
        // ClassCastException at that assignment.
        return (T) controls.controls.get(element);
    }

    private void ready() {
        // READY marks the player ready, which releases any scripts held back before it.
        session.onEvent(SetupEventType.READY, new ReadyEvent(null, 0.5));
        idle();
    }

    /** The page's playlist of one item starts: the playlist event comes first, as the page sends them. */
    private void newItem() {
        PlaylistItem one = item("One", "https://example.test/one.m3u8");
        items.onEvent(PlaylistEventType.PLAYLIST, new PlaylistEvent(null, Collections.singletonList(one)));
        items.onEvent(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(null, 0, one));
    }

    private String lastScript() {
        // Throws IndexOutOfBoundsException if no script has been sent yet.
        return webView.scripts.get(webView.scripts.size() - 1);
    }

    @Test
    public void controlsBuiltOffTheMainThreadBindOnceTheirBuildHasRun() throws Exception {
        // A one-element array lets the lambda on the builder thread hand its result back to the
        // test thread.
        ControlsManager[] built = new ControlsManager[1];
        // The build thread may set LiveData values, as the player's own setup thread does.
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public boolean isMainThread() {
                // Reporting every thread as the main thread lets LiveData setValue run on the
                // builder thread instead of failing its main-thread check.
                return true;
            }
        });
        try {
            Thread builder = new Thread(() -> built[0] = controls(new PlayerControls(evaluator)));
            builder.start();
            // join waits for the build to finish and makes its writes visible to the test thread
            // before the manager is used.
            builder.join();
        } finally {
            // A null delegate restores the default executor. Doing it in finally keeps a failed
            // build from affecting other tests.
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
        // Binding happens on the test thread once the build is done, and it is expected to give
        // the bar a position value.
        built[0].updateState(new PlayerConfig.Builder().build());
        idle();
        PlaybackViewModel bar = (PlaybackViewModel) built[0].controls.get(ControlElement.CONTROLBAR);
        assertNotNull(bar.getPosition().getValue());
    }

    @Test
    public void setupSendsThePlaylistAndAsksForTheFeaturesTheConfigImplies() throws Exception {
        // The second item carries a DRM config, which the PREMIUM license below does not allow.
        PlaylistItem protectedItem = new PlaylistItem.Builder(item("Drm", "https://example.test/drm.mpd"))
                .setDrmConfig(new JSONObject("{\"widevine\":{\"url\":\"https://example.test/license\"}}")).build();
        PlayerConfig config = new PlayerConfig.Builder().playlist(Arrays.asList(item("One", "https://example.test/one.m3u8"),
                protectedItem)).build();

        // The edition may not play DRM: the setup script is not sent.
        evaluator.setLicense(new LicenseInfo(LicenseEdition.PREMIUM, "key", 0));
        controller.setupPlayer(config);
        idle();
        // The SETUP event still fires and its config is recorded, but no script reaches the page.
        assertEquals(1, setups.size());
        assertTrue(webView.scripts.toString(), webView.scripts.isEmpty());

        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        controller.setupPlayer(config);
        idle();
        String script = lastScript();
        // The script starts with the setup call and ends with a callback registration that is
        // appended after it.
        assertTrue(script, script.startsWith("playerInstance.setup({"));
        assertTrue(script, script.endsWith("vpaidAdSkipWorkaround.registerCallback();"));
        // The JSON is cut from the end of "playerInstance.setup(" up to the first ");", so this
        // parse works only while the config holds no ");".
        JSONObject setup = new JSONObject(script.substring("playerInstance.setup(".length(), script.indexOf(");")));
        assertEquals(2, setup.getJSONArray("playlist").length());
        assertTrue(setup.toString(), setup.getJSONArray("playlist").toString().contains("one.m3u8"));
        // The config is expected to add an ad plugin entry under plugins.
        assertTrue(setup.getJSONObject("plugins").has("imaPluginSdk"));
        // The second setup's recorded config carries the same playlist that was passed in.
        assertEquals(config.playlist, setups.get(1).playlist);
    }

    @Test
    public void scriptsSentBeforeThePlayerIsReadyRunInOrderOnceItIs() {
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        // Both loads happen before READY, so the page receives neither yet.
        evaluator.load("playerInstance.first();", true, true);
        evaluator.load("playerInstance.second();", true, true);
        idle();
        assertFalse(webView.scripts.contains("playerInstance.first();"));
        // Hidden here so the test can show that READY makes the controls view visible again.
        controlsView.setVisibility(View.GONE);

        ready();
        int first = webView.scripts.indexOf("playerInstance.first();");
        assertTrue(first >= 0);
        // second sits right after first, so held scripts keep the order they were loaded in.
        assertEquals(first + 1, webView.scripts.indexOf("playerInstance.second();"));
        assertEquals(View.VISIBLE, controlsView.getVisibility());

        // Once ready, scripts run at once.
        evaluator.load("playerInstance.third();", true, true);
        idle();
        assertEquals("playerInstance.third();", lastScript());
    }

    @Test
    public void pauseAndResumeOfTheActivityPauseAndResumeAPlayingPlayer() {
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        ready();
        // A PLAY event moving out of IDLE makes the player count as playing for the lifecycle
        // checks that follow.
        playback.onEvent(PlaybackEventType.PLAY, new PlayEvent(null, PlayerState.IDLE));
        idle();

        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        idle();
        // ON_PAUSE of a playing player sends pause, and ON_RESUME then sends play.
        assertEquals("playerInstance.pause();", lastScript());
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        idle();
        assertEquals("playerInstance.play();", lastScript());

        // A paused player stays paused.
        playback.onEvent(PlaybackEventType.PAUSE, new PauseEvent(null, PlayerState.PLAYING, PauseReason.INTERACTION));
        idle();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        idle();
        // After a pause by user interaction, the resume sends no play, so the player stays paused.
        assertFalse(lastScript().equals("playerInstance.play();"));
    }

    @Test
    public void aControllerWithoutAWebViewStillPausesThePlayer() {
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        ready();
        // The bare controller shares the evaluator, session and state tracker, so its pause still
        // reaches the recording page.
        PlayerController bare = PageScripts.controller(context, handler, evaluator, session, state);
        // Given the same picture-in-picture controller as the main one before onPause is called.
        bare.pictureInPicture = pip;
        bare.onPause();
        idle();
        assertEquals("playerInstance.pause();", lastScript());
    }

    @Test
    public void controlBarFollowsTimeFullscreenAndTheCuesThePageSends() {
        PlaybackViewModel bar = model(ControlElement.CONTROLBAR);
        bind(new PlayerConfig.Builder().build());
        newItem();
        // 40 of 100 s: a positive duration is expected to mean a seekable VOD stream.
        seek.onEvent(SeekEventType.TIME, new TimeEvent(null, 40.0, 100.0));
        idle();
        assertEquals(40.0, (Double) bar.getPosition().getValue(), 0);
        assertEquals(100.0, (Double) bar.getDuration().getValue(), 0);
        assertEquals(StreamType.VOD, bar.getStreamType().getValue());
        assertTrue((Boolean) bar.getSeekable().getValue());
        // Negative values are expected to mean DVR: a 120 s window with the position 30 s behind
        // live gives 120 - 30 = 90.
        seek.onEvent(SeekEventType.TIME, new TimeEvent(null, -30.0, -120.0));
        idle();
        assertEquals(StreamType.DVR, bar.getStreamType().getValue());
        assertEquals(90.0, (Double) bar.getPosition().getValue(), 0);

        // Back to 40 of 100 s, so the percentage cues scale against 100 s: 50% gives 50.0 and 60%
        // gives 60.0.
        seek.onEvent(SeekEventType.TIME, new TimeEvent(null, 40.0, 100.0));
        controller.resultHandler.getCues("[{\"begin\":\"50%\",\"end\":\"60%\",\"text\":\"Middle\",\"cueType\":\"chapters\"}]");
        idle();
        TimelineMarker cue = (TimelineMarker) ((List) bar.getCues().getValue()).get(0);
        assertEquals("50.0", cue.getBegin());
        assertEquals("60.0", cue.getEnd());
        assertEquals("Middle", cue.getText());

        fullscreen.onEvent(FullscreenEventType.FULLSCREEN, new FullscreenEvent(null, true));
        idle();
        assertTrue((Boolean) bar.getFullscreen().getValue());
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        ready();
        // Leaving fullscreen through the bar sends a script naming fullscreen. READY has already
        // been sent, so the script is not held back.
        bar.setFullscreen(false);
        idle();
        assertTrue(lastScript(), lastScript().contains("fullscreen"));
    }

    @Test
    public void centerControlsFollowThePlayersStateAndPlayOnTap() {
        PlayerViewModel center = model(ControlElement.CENTER_CONTROLS);
        bind(new PlayerConfig.Builder().build());
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        ready();
        // Right after READY, with nothing played, the play button shows and the pause button does
        // not.
        assertTrue(center.isPlayButtonVisible.getValue());
        assertFalse(center.isPauseButtonVisible.getValue());

        // A tap on a player that is not playing sends play.
        center.onScreenTapped();
        idle();
        assertEquals("playerInstance.play();", lastScript());

        playback.onEvent(PlaybackEventType.PAUSE, new PauseEvent(null, PlayerState.PLAYING, PauseReason.INTERACTION));
        idle();
        assertTrue(center.isPlayButtonVisible.getValue());
        // An error event shows the error view and hides the play button.
        playback.onEvent(PlaybackEventType.ERROR, new PlaybackErrorEvent(null, "Cannot load", null, 232011));
        idle();
        assertTrue(center.isErrorVisible.getValue());
        assertFalse(center.isPlayButtonVisible.getValue());

        // Unbound, the center controls hear no cast event.
        center.unbind();
        cast.onEvent(CastEventType.CAST, new CastEvent(null, true, true, "TV"));
        // No assertion follows, so this step passes as long as handling the cast event does not
        // throw.
        idle();
    }

    @Test
    public void mediaInfoAndNextUpFollowThePlaylist() {
        MediaInfoViewModel info = model(ControlElement.OVERLAY);
        NextUpViewModel nextUp = model(ControlElement.NEXT_UP);
        bind(new PlayerConfig.Builder().build());
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        ready();
        List<PlaylistItem> playlist = Arrays.asList(item("One", "https://example.test/one.m3u8"),
                item("Two", "https://example.test/two.m3u8"));
        items.onEvent(PlaylistEventType.PLAYLIST, new PlaylistEvent(null, playlist));
        items.onEvent(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(null, 0, playlist.get(0)));
        idle();
        assertEquals("One", info.getTitleData().getValue());
        assertEquals("About One", info.getDescriptionData().getValue());
        // Next up takes its title from item Two, the one after the current item.
        assertEquals("Two", nextUp.getTitleData().getValue());

        // Ten seconds before the end the card shows, counting down.
        seek.onEvent(SeekEventType.TIME, new TimeEvent(null, 95.0, 100.0));
        idle();
        // 95 of 100 s leaves 5 s, the value of the countdown.
        assertEquals(5, nextUp.getProgressData().getValue());
        assertTrue((Boolean) nextUp.getAttachedState().getValue());
        nextUp.playNextUp();
        idle();
        // Playing next up asks the page for playlist index 1 and detaches the card.
        assertTrue(webView.scripts.contains("playerInstance.playlistItem(1);"));
        assertFalse((Boolean) nextUp.getAttachedState().getValue());

        // In fullscreen the media info stays on, buffering or not.
        fullscreen.onEvent(FullscreenEventType.FULLSCREEN, new FullscreenEvent(null, true));
        // A buffering event while in fullscreen must not detach the media info.
        playback.onEvent(PlaybackEventType.BUFFER, new BufferEvent(null, PlayerState.PLAYING, BufferReason.LOADING));
        idle();
        assertTrue((Boolean) info.getAttachedState().getValue());
    }

    @Test
    public void nextUpTakesAnEmptyFeedAndOneShorterThanThePlaylist() {
        NextUpViewModel nextUp = model(ControlElement.NEXT_UP);
        bind(new PlayerConfig.Builder().build());
        List<PlaylistItem> playlist = Arrays.asList(item("One", "https://example.test/one.m3u8"),
                item("Two", "https://example.test/two.m3u8"));
        items.onEvent(PlaylistEventType.PLAYLIST, new PlaylistEvent(null, playlist));
        items.onEvent(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(null, 0, playlist.get(0)));
        // With an empty related feed, next up still attaches at 95 of 100 s, so it falls back to
        // the playlist.
        nextUp.onPlaylistUpdated(new RelatedFeedEvent(new ArrayList()));
        seek.onEvent(SeekEventType.TIME, new TimeEvent(null, 95.0, 100.0));
        idle();
        assertTrue((Boolean) nextUp.getAttachedState().getValue());

        // A one-item feed arrives, then the playlist moves to its last item, Two; next up then has
        // no title.
        nextUp.onPlaylistUpdated(new RelatedFeedEvent(Collections.singletonList(item("Feed", "https://example.test/f.m3u8"))));
        items.onEvent(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(null, 1, playlist.get(1)));
        idle();
        assertNull(nextUp.getTitleData().getValue());
    }

    @Test
    public void theSettingsMenuTakesANullAttachAsADetach() {
        PlaybackStateViewModel menu = model(ControlElement.SETTINGS_MENU);
        bind(new PlayerConfig.Builder().build());
        menu.setAttached(true);
        // A null attach request is read as a detach, so the state becomes false rather than null.
        menu.setAttached(null);
        assertFalse((Boolean) menu.getAttachedState().getValue());
    }

    @Test
    public void adControlsCountDownToTheSkip() {
        AdViewModel ad = model(ControlElement.ADS_CONTROL);
        // The config's last AdConfig argument, 5, is the skip offset the captions below count
        // toward.
        bind(new PlayerConfig.Builder().adInfo(new AdConfig(null, null, null, null, 5)).build());
        ads.onEvent(AdEventType.AD_BREAK_START, new AdBreakStartEvent(null, null, AdClient.IMA));
        idle();
        assertTrue((Boolean) ad.getAttachedState().getValue());

        // At 3.7 s, 1.3 s remain before the 5 s offset, and the caption shows 2, so the remainder
        // is rounded up.
        ads.onEvent(AdEventType.AD_TIME, new AdTimeEvent(null, AdClient.IMA, "video/mp4", 30.0, 3.7, 1, "tag"));
        idle();
        assertFalse((Boolean) ad.getCanSkip().getValue());
        assertEquals("Skip in 2", ad.getCaption().getValue());
        // 5.2 s is past the 5 s offset, so skipping is allowed and the caption changes.
        ads.onEvent(AdEventType.AD_TIME, new AdTimeEvent(null, AdClient.IMA, "video/mp4", 30.0, 5.2, 1, "tag"));
        idle();
        assertTrue((Boolean) ad.getCanSkip().getValue());
        assertEquals("Skip ad", ad.getCaption().getValue());

        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        ready();
        ad.skipAd();
        idle();
        assertEquals("playerInstance.skipAd();", lastScript());
    }

    @Test
    public void playbackRateMenuOffersTheConfiguredRatesAndFollowsTheRate() {
        PlaybackRateSubmenu rates = model(ControlElement.SETTINGS_PLAYBACK_SUBMENU);
        // The rates come back as strings, with 1.0 selected and the menu visible.
        bind(new PlayerConfig.Builder().playbackRates(1.0, 1.5, 2.0).build());
        assertEquals(Arrays.asList("1.0", "1.5", "2.0"), rates.items.getValue());
        assertEquals("1.0", rates.selected.getValue());
        assertTrue((Boolean) rates.getVisibleLive().getValue());

        playback.onEvent(PlaybackEventType.PLAYBACK_RATE_CHANGED, new PlaybackRateChangedEvent(null, 1.5));
        idle();
        assertEquals("1.5", rates.selected.getValue());
        // A new item rebuilds the menu at the rate the page plays at.
        newItem();
        idle();
        // The menu rebuilt for the new item keeps 1.5, the rate the page last reported, not the
        // first configured rate.
        assertEquals("1.5", rates.selected.getValue());

        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        ready();
        rates.setPlaybackRate("2.0");
        idle();
        // Picking a rate sends it to the page as a number.
        assertEquals("playerInstance.setPlaybackRate(2.0);", lastScript());
    }

    @Test
    public void controlsHideAfterTheDelayAndStayWhileTheUserInteracts() {
        PlaybackViewModel bar = model(ControlElement.CONTROLBAR);
        bind(new PlayerConfig.Builder().build());
        // Starts playback and attaches the bar before the hide is scheduled.
        playback.onEvent(PlaybackEventType.PLAY, new PlayEvent(null, PlayerState.IDLE));
        bar.setAttached(true);
        idle();
        assertTrue((Boolean) bar.getAttachedState().getValue());

        autoHide.scheduleHide();
        // Still attached at 1.9 s and detached by 2.1 s, so the hide delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
        assertTrue((Boolean) bar.getAttachedState().getValue());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertFalse((Boolean) bar.getAttachedState().getValue());

        autoHide.setUserInteracting(true);
        // Interacting reattaches the bar at once and keeps it there through five idle seconds.
        assertTrue((Boolean) bar.getAttachedState().getValue());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertTrue((Boolean) bar.getAttachedState().getValue());
        autoHide.setUserInteracting(false);
        // When the interaction ends, the hide is scheduled again and takes effect within 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        assertFalse((Boolean) bar.getAttachedState().getValue());
    }

    @Test
    public void enteringPictureInPictureBuildsItsParams() {
        bind(new PlayerConfig.Builder().build());
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        ready();
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // No activity is registered yet, so entering returns false.
        assertFalse(pip.enterPictureInPicture());

        pip.registerActivity(activity, null);
        assertTrue(pip.enterPictureInPicture());
        idle();
        // Read from the override, which kept the params passed to enterPictureInPictureMode.
        PictureInPictureParams params = activity.entered;
        assertNotNull(params);
        assertEquals(new Rational(320, 180), params.getAspectRatio());
        // Three actions, and the one at index 1 switches between pause and play.
        assertEquals(3, params.getActions().size());
        // Playing offers pause, and paused offers play.
        assertEquals(R.drawable.exo_icon_pause, params.getActions().get(1).getIcon().getResId());
        playback.onEvent(PlaybackEventType.PAUSE, new PauseEvent(null, PlayerState.PLAYING, PauseReason.INTERACTION));
        idle();
        // A pause after entering pushes new params through setPictureInPictureParams, which is why
        // latest is read here.
        assertEquals(R.drawable.exo_icon_play, activity.latest.getActions().get(1).getIcon().getResId());
        assertEquals(0, params.getSourceRectHint().left);
        assertEquals(320, params.getSourceRectHint().right);
        // Entering also turns the page's controls off, then sends open as the last script, and
        // marks the controls container hidden in the state model.
        assertTrue(webView.scripts.contains("playerInstance.trigger('controls', {\"controls\":false});"));
        assertEquals("playerInstance.trigger('open', {});", lastScript());
        assertTrue(state.model.controlGroup.isHidden(ControlElement.PLAYER_CONTROLS_CONTAINER));
    }

    @Test
    public void castMenuConnectsToTheSelectedRoute() {
        CastViewModel castMenu = model(ControlElement.CASTING_MENU);
        bind(new PlayerConfig.Builder().build());
        MediaRouter router = MediaRouter.getInstance(context);
        // A route in the remote playback category, added to the shared router so the menu can
        // connect to it.
        MediaRouter.RouteInfo tv = new MediaRouter.RouteInfo("tv", "Living room", "android.media.intent.category.REMOTE_PLAYBACK");
        router.addRoute(tv);

        castMenu.setAttached(true);
        // Attaching the menu sets the auto-hide flag.
        assertTrue(autoHide.castMenuVisible);
        castMenu.connectToRoute(tv);
        // The session starts on the framework's next turn.
        idle();
        assertEquals("Living room", castMenu.getRouteName().getValue());
        assertEquals("tv", castMenu.getRouteId().getValue());
        assertEquals(ConnectionState.CONNECTED, castMenu.getConnectionState().getValue());
        // Once connected, the route's name and id are shown and the flag is cleared.
        assertFalse(autoHide.castMenuVisible);

        castMenu.disconnect();
        // Disconnecting updates the state at once, without idling, and clears the route id.
        assertEquals(ConnectionState.DISCONNECTED, castMenu.getConnectionState().getValue());
        assertNull(castMenu.getRouteId().getValue());
        // The router is shared across tests, so the route is removed here.
        router.removeRoute(tv);
    }
}
