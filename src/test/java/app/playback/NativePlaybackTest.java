/*
 * Drives three pooled ExoVideoPlayer providers as the page does, through JavaScript interfaces
 * registered on a WebView that records scripts. It checks both the trigger scripts the native side
 * sends back and the events that reach the event sources. setUp builds each provider over shared
 * sources, bridges and one playback state tracker, binds it as exoPlayerProvider0 to 2, and idles
 * the main looper. Tests load a generated two-second WAV through load(), then wait with idleUntil
 * for a given script or player position. Getters the page calls run on their own thread through
 * fromPage while the main looper keeps turning, and tearDown destroys every provider and stops the
 * HTTP server if one was started.
 */
package app.playback;

import static com.longtailvideo.jwplayer.player.TestMedia.idleUntil;
import static com.longtailvideo.jwplayer.player.TestMedia.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.player.PlayerCore;
import com.longtailvideo.jwplayer.player.ExoPlayerController;
import com.longtailvideo.jwplayer.player.surface.DeviceSurfaceView;
import com.longtailvideo.jwplayer.player.surface.PlaceholderVideoSurface;
import com.sun.net.httpserver.HttpServer;

import ad.event.factory.CounterRegistry;
import ad.event.factory.MetadataParser;
import ad.event.factory.PlayerEventParser;
import ad.event.factory.QualityEventParser;
import ads.bridge.MetadataEventDispatcher;
import app.player.api.core.events.EventType;
import app.player.api.core.events.PlayerEventListener;
import app.api.pub.player.media.tracks.CaptionCue;
import app.api.pub.player.media.tracks.CaptionSource;
import app.core.sdk.ads.state.AdAdapter;
import app.core.sdk.ads.state.PlaybackLifecycle;
import app.core.sdk.analytics.EventLogger;
import sdk.core.base.logging.EventQueue;
import sdk.core.base.logging.EventSinkAdapter;
import app.core.sdk.media.tracks.TrackSelectionListener;
import app.core.sdk.modules.store.ModuleStore;
import app.license.LicenseInfo;
import app.license.edition.LicenseEdition;
import app.player.analytics.AdManager;
import app.player.core.api.config.PlayerConfig;
import app.player.events2.AdBreakTracker;
import app.player.events2.JsEventSender;
import app.player.events2.PageReady;
import app.player.events2.PlaybackStateTracker;
import app.player.events2.WebPlayerEvents;
import app.player.events2.WebViewEvaluator;
import app.player.javascript.ActiveProviderTracker;
import app.player.javascript.UrlResolver;
import core.api.player.view.PlayerContainerView;
import player.AdsManager2;
import player.PlayerState;
import player.events.PlaylistItemEvent;
import player.events.CaptionEvent;
import player.events.TimeEvent;
import player.events.PlaybackErrorEvent;
import player.events.MetadataEvent;
import player.events.PlayEvent;
import player.events.listeners.CaptionTextListener;
import player.events.listeners.ErrorListener;
import player.events.listeners.MetadataListener;
import player.events.listeners.TimeListener;
import player.parser.json.PlaylistItemParser;
import sdk.core.base.web.events.source.*;
import sdk.core.base.web.events.type.CaptionsEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import webview.bridge.ErrorEventBridge;
import webview.bridge.MetaEventBridge;
import webview.bridge.TrackEventBridge;
import webview.events.PlaybackEventType;
import webview.events.MetadataEventType;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The page drives the pooled native providers through their JavaScript interfaces, as the player
 * factory builds them, and reads what they report in the scripts the WebView runs and in the
 * event sources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class)
public class NativePlaybackTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds every script the native side evaluates; sent() and the script filters in the tests
     * search this list.
     */
    private final Page webView = new Page(context);
    /**
     * Receives the layouts of every placeholder surface built here; the shutter and aspect-ratio
     * tests read its first child.
     */
    private final Container container = new Container(context);
    private final PlaylistEventSource items = new PlaylistEventSource(handler);
    private final AdEventSource ads = new AdEventSource(handler);
    private final PlaybackEventSource playback = new PlaybackEventSource(handler, items, ads);
    private final SeekEventSource seek = new SeekEventSource(handler, items, ads);
    private final SetupEventSource session = new SetupEventSource(handler);
    private final CaptionsEventSource captions = new CaptionsEventSource(handler);
    private final MetadataEventSource metadata = new MetadataEventSource(handler, items, ads);
    private final QualityEventSource quality = new QualityEventSource(handler);
    private final ProgressEventSource progress = new ProgressEventSource(handler);
    /**
     * One tracker is shared by all three providers and their surfaces, so setting state.model, as
     * the texture-view test does, applies to every provider that loads afterwards.
     */
    private final PlaybackStateTracker state = new PlaybackStateTracker(playback, ads, new AudioEventSource(handler),
            new BufferEventSource(handler), captions, items, quality, seek, new VolumeEventSource(handler),
            new ControlsEventSource(handler), new FullscreenEventSource(handler), session, new PlayerConfig.Builder().build());
    /**
     * Holds exceptions until the page reports an error back. The error test expects entries.get(0)
     * to be the exception sent to the page with identifier 0.
     */
    private final CounterRegistry pendingErrors = new CounterRegistry();
    /**
     * Registered as "PlaybackEventHandler", the name the error test later uses to send the page's
     * error report back.
     */
    private final ErrorEventBridge errorBridge = new ErrorEventBridge(new Handler(), handler, webView, "PlaybackEventHandler",
            new PlayerEventParser(), new PlaybackEventSource[]{playback}, pendingErrors);
    private final MetaEventBridge metaBridge = new MetaEventBridge(new Handler(), handler, webView, "MetadataEventHandler",
            new MetadataParser(), new MetadataEventSource[]{metadata});
    private final TrackEventBridge trackBridge = new TrackEventBridge(new Handler(), handler, webView, "QualityEventHandler",
            new QualityEventParser(), new QualityEventSource[]{quality});
    /**
     * One holder for all providers, built over the setup source.
     */
    private final ActivePlayerHolder activePlayerHolder = new ActivePlayerHolder(session);
    private final Api api = new Api();
    /**
     * Index i here matches exoPlayerProvider i and page(i), so providers.get(i) and page(i) refer
     * to the same provider.
     */
    private final List<ExoVideoPlayer> providers = new ArrayList<>();
    private WebViewEvaluator evaluator;
    private HttpServer server;

    /** The player API the providers belong to. */
    static final class Api implements AdsManager2 {
        @Override
        public PlayerConfig getConfig() {
            return new PlayerConfig.Builder().startIndex(0).build();
        }

        @Override
        public void flush() {
        }

        @Override
        public boolean handleEvent(EventType type, PlayerEventListener listener) {
            return false;
        }

        @Override
        public void updateState(PlayerConfig config) {
        }

        @Override
        public void stopPlayback() {
        }

        @Override
        public void restart() {
        }

        @Override
        public void setFullscreen(boolean fullscreen, boolean notify) {
        }

        @Override
        public void registerActivityForPictureInPicture(Activity activity, Dialog dialog) {
        }

        @Override
        public boolean enterPictureInPicture() {
            return false;
        }
    }

    /** The WebView the page runs in; it keeps every script the native side runs there. */
    static final class Page extends WebView {
        final List<String> scripts = new ArrayList<>();

        Page(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            // Records the script and then calls the real WebView method, so the WebView still gets
            // each call while the test keeps its own copy.
            scripts.add(script);
            super.evaluateJavascript(script, resultCallback);
        }
    }

    /**
     * Gives the surfaces a PlayerContainerView that behaves as a plain FrameLayout, so its
     * children can be read and measured directly.
     */
    static final class Container extends FrameLayout implements PlayerContainerView {
        Container(Context context) {
            super(context);
        }
    }

    @Before
    public void setUp() {
        // Scripts go through this evaluator into the Page, so they land in webView.scripts. The
        // license is ENTERPRISE with expiration 0, a pair LicenseValidatorTest shows logging no
        // errors.
        evaluator = new WebViewEvaluator(context, webView);
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        PageReady.ready(evaluator);
        // The array lets the registry and its owner refer to each other. The registry's supplier
        // reads owner[0], and owner[0] returns the registry, so owner[0] must be set before
        // anything calls the supplier.
        LifecycleOwner[] owner = new LifecycleOwner[1];
        LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(() -> owner[0].getLifecycle());
        owner[0] = () -> lifecycle;
        // One sender and one caption menu listener are shared by all three providers.
        JsEventSender sender = new JsEventSender(new WebPlayerEvents(evaluator, null));
        TrackSelectionListener captionMenu = new TrackSelectionListener(evaluator);
        // Three pooled providers, bridged to the page as exoPlayerProvider0..2.
        for (int i = 0; i < 3; i++) {
            // Each provider gets its own ad break timer and core, and each core's surface adds to
            // the same container and reads the same state tracker.
            AdBreakTracker timer = new AdBreakTracker(handler, new SeekEventSource[]{seek}, ads, playback, session);
            ExoPlayerController core = new ExoPlayerController(context, handler, new PlaceholderVideoSurface(context, container, handler, state));
            ExoVideoPlayer provider = new ExoVideoPlayer(new ModuleStore(context), new LifecycleEventDispatcher(lifecycle), handler,
                    core, state, trackBridge, new EventLogger(new EventSinkAdapter(new EventQueue(handler))), new AdAdapter(), metaBridge, errorBridge, new PlaylistItemParser(),
                    new AdManager(), true, captionMenu, new CaptionSource(), captions, captions, timer, sender, new UrlResolver(),
                    activePlayerHolder, progress, new PlaybackLifecycle());
            // Gives the provider its player API before it is bridged, so events it raises can name
            // api as their player.
            provider.setPlayer(api);
            // Index i becomes the number in the interface name exoPlayerProvider that page(i)
            // looks up.
            new JsProviderBridge(handler, provider, i, webView);
            providers.add(provider);
        }
        // Runs anything the constructors and bridges queued, so each test starts with the
        // providers ready.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // All three providers are destroyed, including ones a test never loaded. Only the error
        // test sets server, hence the null check.
        for (ExoVideoPlayer provider : providers) {
            provider.destroy();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Returns what the page sees, the MediaProvider interface, not the ExoVideoPlayer in
     * providers.
     */
    private MediaProvider page(int index) {
        return (MediaProvider) shadowOf(webView).getJavascriptInterface("exoPlayerProvider" + index);
    }

    /**
     * Reads the provider's playerHost as a PlayerCore to get the player's position, volume and
     * event callbacks directly.
     */
    private PlayerCore core(int index) {
        return (PlayerCore) providers.get(index).playerHost;
    }

    /** The page hands a provider an item and loads it, as it does before playing. */
    private MediaProvider load(int index, String id, String url, String itemJson) {
        MediaProvider provider = page(index);
        provider.init(itemJson, id, 0);
        provider.setSource(url, null, itemJson, -1f, false, 1f);
        provider.load();
        return provider;
    }

    /**
     * Matches one whole trigger call exactly, so quoting and spacing count. For example, 'state',
     * 'p0', 'playing' must appear as jwplayer.mobileSdk.trigger('state', 'p0', 'playing');.
     */
    private boolean sent(String script) {
        return webView.scripts.contains("jwplayer.mobileSdk.trigger(" + script + ");");
    }

    @Test
    public void thePageLoadsAndPlaysAnItemAndGetsStateAndTimeBack() throws Exception {
        List<TimeEvent> times = new ArrayList<>();
        // Each TimeEvent the seek source delivers is kept; the last one must carry the 2.0-second
        // duration.
        seek.addListener(SeekEventType.TIME, (TimeListener) times::add);
        MediaProvider provider = load(0, "p0", Uri.fromFile(wav(2000)).toString(), "{\"title\":\"tone\"}");
        provider.play();
        // Waits for the playing state and also for the position to pass 300 ms, so the tick read
        // below must show a position above 0.3.
        idleUntil(() -> sent("'state', 'p0', 'playing'") && core(0).getPosition() > 300);

        // The loading state and itemLoaded must also have been sent on the way to playing.
        assertTrue(sent("'state', 'p0', 'loading'"));
        assertTrue(sent("'itemLoaded', 'p0'"));
        // A 2000 ms file is reported as seekable from 0.0 to 2.0 seconds.
        assertTrue(sent("'seekableRangeChanged', 'p0', 0.0, 2.0"));
        // The page reads the time from its tick, on its own thread.
        FutureTask<String> tick = new FutureTask<>(provider::getWebTickData);
        // The getter runs on its own thread while idleUntil keeps turning the main looper, so a
        // getter that needs work done there can still finish.
        new Thread(tick).start();
        idleUntil(tick::isDone);
        JSONObject time = new JSONObject(tick.get());
        assertEquals(2.0, time.getDouble("duration"), 0.001);
        assertTrue(time.getDouble("position") > 0.3);
        assertFalse(times.isEmpty());
        // Duration in the tick JSON and in the TimeEvent is in seconds: 2000 ms reads as 2.0.
        assertEquals(2.0, times.get(times.size() - 1).getDuration(), 0.001);
    }

    /** Calls a getter as the page does, on its own thread, while the main looper runs. */
    private static <T> T fromPage(Callable<T> getter) throws Exception {
        // task.get() rethrows any exception from the getter wrapped in an ExecutionException, so a
        // failing getter fails the test.
        FutureTask<T> task = new FutureTask<>(getter);
        new Thread(task).start();
        idleUntil(task::isDone);
        return task.get();
    }

    @Test
    public void thePagesGettersReadThePlayerFromThePagesThread() throws Exception {
        MediaProvider provider = load(0, "p0", Uri.fromFile(wav(2000)).toString(), "{}");
        idleUntil(() -> sent("'itemLoaded', 'p0'"));
        // Before play the getters give a duration of 2.0 s, positions of 0, a buffer percentage of
        // 100, and the WAV counts as an audio file.
        assertEquals(2.0, fromPage(provider::getDurationJS), 0.001);
        assertEquals(0.0, fromPage(provider::getPositionJS), 0.001);
        assertEquals(0.0, fromPage(provider::getCurrentPositionJS), 0.001);
        assertEquals(100, (int) fromPage(provider::getBufferPercentage));
        assertTrue(fromPage(provider::isAudioFile));
    }

    @Test
    public void seekMapsNegativeAndOverLongPositions() throws Exception {
        MediaProvider provider = load(0, "p0", Uri.fromFile(wav(2000)).toString(), "{}");
        idleUntil(() -> sent("'itemLoaded', 'p0'"));

        // A negative seek counts back from the end: -0.5 on a 2.0-second item lands at 2.0 - 0.5 =
        // 1.5 s, that is 1500 ms.
        provider.seek(-0.5f);
        idleUntil(() -> sent("'seeked', 'p0', 1.5"));
        assertEquals(1500, core(0).getPosition());
        // A seek to 9 s on a 2-second item keeps 2000 ms as its target. A second 'seeked' script
        // shows that seek finished.
        provider.seek(9f);
        idleUntil(() -> webView.scripts.stream().filter(script -> script.contains("'seeked'")).count() == 2);
        assertEquals(2000, providers.get(0).seekTargetMs);

        // DVR: the duration counts back from the live edge, and the position is the seek target.
        providers.get(0).isDvr = true;
        // With isDvr set, the same 2-second item reports a duration of -2.0.
        assertEquals(-2.0, fromPage(provider::getDurationJS), 0.001);
        // In DVR a negative seek still lands 0.5 s before the end, at 1500 ms, and the page reads
        // that target back as 1.5.
        provider.seek(-0.5f);
        idleUntil(() -> core(0).getPosition() == 1500);
        assertEquals(1.5, fromPage(provider::getPositionJS), 0.001);
        // A positive DVR value is taken as an absolute position: 0.25 lands at 250 ms.
        provider.seek(0.25f);
        idleUntil(() -> core(0).getPosition() == 250);
    }

    @Test
    public void muteKeepsTheVolumeForUnmute() throws Exception {
        MediaProvider provider = load(0, "p0", Uri.fromFile(wav(2000)).toString(), "{}");
        idleUntil(() -> sent("'itemLoaded', 'p0'"));

        // A volume set while muted is not applied: the player stays at 0 while the page is still
        // told 0.5, and unmuting applies the 0.5.
        provider.mute(true);
        provider.volume(0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, core(0).exoPlayer.getVolume(), 0f);
        assertTrue(sent("'volume', 'p0', 0.5"));
        provider.mute(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, core(0).exoPlayer.getVolume(), 0f);
    }

    @Test
    public void aStateChangeHeardAfterStopIsStillReported() throws Exception {
        MediaProvider provider = load(0, "p0", Uri.fromFile(wav(2000)).toString(), "{}");
        idleUntil(() -> sent("'itemLoaded', 'p0'"));
        // After stop, a STATE_ENDED callback is fed in directly; it must still produce the
        // 'complete' state script.
        provider.stop();
        shadowOf(Looper.getMainLooper()).idle();

        providers.get(0).onPlayerStateChanged(false, Player.STATE_ENDED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("'state', 'p0', 'complete'"));
    }

    @Test
    public void captionMenuStartsWithOffAndSelectsATrack() throws Exception {
        List<CaptionEvent> cues = new ArrayList<>();
        captions.addListener(CaptionsEventType.CAPTION_TEXT, (CaptionTextListener) cues::add);
        // One cue, "Hello", from 0 to 2 seconds, so it overlaps the start of playback.
        File vtt = File.createTempFile("captions", ".vtt");
        Files.write(vtt.toPath(), "WEBVTT\n\n00:00.000 --> 00:02.000\nHello\n".getBytes(StandardCharsets.UTF_8));
        String item = "{\"tracks\":[{\"file\":\"" + Uri.fromFile(vtt) + "\",\"label\":\"English\",\"kind\":\"captions\"}]}";
        MediaProvider provider = load(0, "p0", Uri.fromFile(wav(2000)).toString(), item);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's audio output takes the sound at once; without it the player keeps time.
        core(0).exoPlayer.setTrackSelectionParameters(core(0).exoPlayer.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build());
        // The subtitle menu script is awaited after play, and the first one sent is the one
        // checked.
        provider.play();
        idleUntil(() -> webView.scripts.stream().anyMatch(s -> s.startsWith("jwplayer.mobileSdk.trigger('subtitlesTracks'")));

        String menu = webView.scripts.stream().filter(s -> s.startsWith("jwplayer.mobileSdk.trigger('subtitlesTracks'")).findFirst().get();
        // The menu must list an Off entry first, then the file-loaded track labelled English, with
        // index 0 selected.
        assertTrue(menu, menu.matches(".*\\[\\{\"id\":\"off\",\"label\":\"Off\".*\\{\"id\":\"file:.*\",\"label\":\"English\".*\\], 0\\);"));
        // Index 1 is the English track, since Off takes index 0.
        provider.setSubtitlesTrack(1);
        // Waits for both the change script and a cue with text, since an empty cue list can arrive
        // first.
        idleUntil(() -> sent("'subtitlesTrackChanged', 1") && cues.stream().anyMatch(cue -> !cue.getCaptions().isEmpty()));
        CaptionEvent shown = cues.stream().filter(cue -> !cue.getCaptions().isEmpty()).findFirst().get();
        assertEquals("Hello", ((CaptionCue) shown.getCaptions().get(0)).text.toString());
    }

    @Test
    public void externalMetadataFiresAtItsStartOnTheProviderThePageNamed() throws Exception {
        // The tracker is built over the providers list, and the dispatcher is built over the seek,
        // playback and playlist sources and this tracker.
        ActiveProviderTracker active = new ActiveProviderTracker(providers, handler, webView);
        MetadataEventDispatcher dispatcher = new MetadataEventDispatcher(seek, playback, items, active);
        List<Long> firedAt = new ArrayList<>();
        // Records provider 1's position at the moment metadata fires, so the assertion can check
        // the firing time against the cue's start time.
        dispatcher.listeners.add((MetadataListener) event -> firedAt.add(core(1).getPosition()));
        shadowOf(Looper.getMainLooper()).idle();
        // The cue starts at 1.2 s; the assertion accepts firing at 1150 ms or later, 50 ms below
        // that start.
        String item = "{\"externalMetadata\":[{\"id\":1,\"startTime\":1.2,\"endTime\":1.8}]}";
        MediaProvider provider = load(1, "p1", Uri.fromFile(wav(2000)).toString(), item);
        idleUntil(() -> sent("'itemLoaded', 'p1'"));
        // Provider 0 is loaded too, so the active provider must be picked by the id the page
        // names, "p1", not by being the only loaded one.
        load(0, "p0", Uri.fromFile(wav(2000)).toString(), "{}");
        ((ActiveProviderTracker) shadowOf(webView).getJavascriptInterface("activeProviderTracker")).setActiveProvider("p1");
        // The page's id "p1" must resolve to providers.get(1), the provider loaded under that id.
        assertSame(providers.get(1), active.getActiveProvider());

        // Feeds the item and a play event into the sources the dispatcher was built over, before
        // the provider starts playing.
        items.onEvent(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(api, 0, new PlaylistItemParser().parseJson(item)));
        playback.onEvent(PlaybackEventType.PLAY, new PlayEvent(api, PlayerState.IDLE));
        provider.play();
        idleUntil(() -> !firedAt.isEmpty());
        assertTrue("fired at " + firedAt, firedAt.get(0) >= 1150);
    }

    @Test
    public void anId3FrameBecomesAMetadataEvent() throws Exception {
        List<MetadataEvent> heard = new ArrayList<>();
        metadata.addListener(MetadataEventType.META, (MetadataListener) heard::add);
        load(0, "p0", Uri.fromFile(wav(2000)).toString(), "{}");
        idleUntil(() -> sent("'itemLoaded', 'p0'"));

        // A TIT2 text frame goes straight into the core's event callbacks, without parsing any
        // media. The metadata event must carry that frame and name api as its player.
        TextInformationFrame title = new TextInformationFrame("TIT2", null, List.of("Tone"));
        core(0).getEvents().onMetadata(new Metadata(title));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(title), heard.get(0).getMetadata().getId3Frames());
        assertSame(api, heard.get(0).getPlayer());
    }

    @Test
    public void aPlaybackErrorReachesThePageWithItsCodeAndTheAppWithItsException() throws Exception {
        // Port 0 lets the system pick a free port, and every request gets 404 with no body, so
        // loading the URL fails.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        List<PlaybackErrorEvent> errors = new ArrayList<>();
        playback.addListener(PlaybackEventType.ERROR, (ErrorListener) errors::add);
        load(0, "p0", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.mp4", "{}").play();
        // The page gets the error as category IO, code 2004 and identifier '0', while the
        // exception itself stays in pendingErrors.
        idleUntil(() -> sent("'error', 'p0', 'IO', 2004, '0'"));
        Exception exception = (Exception) pendingErrors.entries.get(0);
        assertNotNull(exception);

        // The page reports the error back under the id it was given.
        ((ErrorEventBridge) shadowOf(webView).getJavascriptInterface("PlaybackEventHandler"))
                .onEvent(PlaybackEventType.ERROR.ordinal(), "{\"message\":\"Source error\",\"code\":2004,\"exceptionIdentifier\":0}");
        // Lets the bridge finish handling the report before the error event is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge matches the page's exceptionIdentifier 0 to the stored exception, so the
        // app's error event carries that same object along with code 2004.
        assertSame(exception, errors.get(0).getException());
        assertEquals(2004, errors.get(0).getCode());
    }

    @Test
    public void anUnknownVideoSizeFromADisabledRendererLeavesThePlayerPlaying() throws Exception {
        MediaProvider provider = load(0, "p0", Uri.fromFile(wav(2000)).toString(), "{}");
        idleUntil(() -> sent("'itemLoaded', 'p0'"));
        // ExoPlayer reports this size when it disables the video renderer; no video format is left.
        core(0).getEvents().onVideoSizeChanged(VideoSize.UNKNOWN);
        // Play must still reach 'playing' after VideoSize.UNKNOWN has been reported.
        provider.play();
        idleUntil(() -> sent("'state', 'p0', 'playing'"));
    }

    @Test
    public void theFirstRenderedFrameLiftsTheShutterOffTheVideo() throws Exception {
        load(0, "p0", Uri.fromFile(wav(2000)).toString(), "{}");
        idleUntil(() -> sent("'itemLoaded', 'p0'"));
        // The container's first child is the surface layout, and that layout's second child is the
        // shutter over the video.
        View shutter = ((ViewGroup) container.getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, shutter.getVisibility());
        core(0).getEvents().onRenderedFirstFrame();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the first frame is rendered, the shutter becomes GONE, not just INVISIBLE.
        assertEquals(View.GONE, shutter.getVisibility());
    }

    @Test
    public void tracksChosenBeforeThePlayerIsReadyAndATextureNotYetThereAreLeftForLater() throws Exception {
        // The quality and audio track are chosen on provider 0 before any player has loaded. The
        // test passes if both loads still reach itemLoaded afterwards.
        page(0).setCurrentQuality(1);
        page(0).setCurrentAudioTrack(1);
        // The tracker is shared, so this texture-view setting applies to both loads below.
        state.model = new PlayerConfig.Builder().useTextureView(true).build();
        String url = Uri.fromFile(wav(2000)).toString();
        load(0, "p0", url, "{}");
        idleUntil(() -> sent("'itemLoaded', 'p0'"));
        // The second load finds the texture view built, with no texture yet (it has no window).
        load(1, "p1", url, "{}");
        // Provider 1 must still reach itemLoaded after finding the texture view already built.
        idleUntil(() -> sent("'itemLoaded', 'p1'"));
    }

    @Test
    public void theVideoIsSizedByItsAspectRatioWithNonSquarePixels() {
        // A new surface outside any provider, prepared and sized directly.
        PlaceholderVideoSurface surface = new PlaceholderVideoSurface(context, container, handler, state);
        surface.prepareSurface(false);
        shadowOf(Looper.getMainLooper()).idle();
        // 1440x1080 stored with 4:3 pixels is shown 16:9.
        surface.onVideoSizeChanged(new VideoSize(1440, 1080, 0, 4f / 3f));
        shadowOf(Looper.getMainLooper()).idle();
        View layout = container.getChildAt(0);
        assertTrue(layout instanceof AspectRatioFrameLayout);
        // Measured in a 1600 by 1600 box: 1440 × 4/3 = 1920 wide over 1080 high is 16:9, and at a
        // width of 1600 that gives 1600 × 9 / 16 = 900 high.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        assertEquals(900, layout.getMeasuredHeight());
    }
}
