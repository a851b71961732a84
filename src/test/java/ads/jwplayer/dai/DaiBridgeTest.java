/*
 * Runs the DAI bridge under Robolectric the way the page would, against a 130 s HLS VOD playlist
 * served from a local HTTP server that the ad loader's stream-server property points at. setUp
 * builds the event sources, a proxy media provider and the bridge, then takes the bridge back from
 * the WebView's JavaScript interfaces and calls init and setActiveProvider on it. Each test then
 * calls the plugin methods and checks the scripts the WebView was asked to run, read through
 * PageScripts.of. Playback is faked in the same order every time: a PLAY event, then for each
 * position a TIME event followed by preparing a local WAV file from that position. tearDown undoes
 * setUp in reverse order, so that no server, property or player state carries over to the next
 * test.
 */
package ads.jwplayer.dai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.player.PlayerCore;
import com.longtailvideo.jwplayer.player.ExoPlayerController;
import com.longtailvideo.jwplayer.player.surface.DeviceSurfaceView;
import com.sun.net.httpserver.HttpServer;

import ads.bridge.script.AdEventScripts;
import ads.jwplayer.PageScripts;
import app.license.LicenseInfo;
import app.license.edition.LicenseEdition;
import app.playback.MediaProvider;
import app.player.core.api.config.PlayerConfig;
import app.player.events2.PlaybackStateTracker;
import app.player.events2.PageReady;
import app.player.events2.WebViewEvaluator;
import app.player.javascript.ActiveProviderTracker;
import player.PlayerState;
import player.events.TimeEvent;
import player.events.PlayEvent;
import sdk.core.ads.VideoControlsOverlays;
import sdk.core.ads.parser.StreamParser;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.type.SeekEventType;
import webview.events.PlaybackEventType;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The PageScripts and DeviceSurfaceView shadows are installed here, so the WebView and the native
 * player's surface run inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PageScripts.class, DeviceSurfaceView.class})
public class DaiBridgeTest {
    /** Cue points at 0-10 (pre-roll), 60-75 and 120-130 (the last, a post-roll) of a 130 s stream. */
    private static final String STREAM = "#EXTM3U\n#EXT-X-TARGETDURATION:50\n"
            + "#EXT-X-CUE-OUT:10\n#EXTINF:10,\na.ts\n#EXTINF:50,\nb.ts\n"
            + "#EXT-X-CUE-OUT:15\n#EXTINF:15,\nc.ts\n#EXTINF:45,\nd.ts\n"
            + "#EXT-X-CUE-OUT:10\n#EXTINF:10,\ne.ts\n#EXT-X-ENDLIST\n";

    // Every event source, the state tracker and the player share this one main-looper handler, so
    // shadowOf(Looper.getMainLooper()).idle() or PageScripts.idleUntil runs all of their posted
    // work.
    private final Context context = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebView webView = new WebView(context);
    private final PlaylistEventSource items = new PlaylistEventSource(handler);
    private final AdEventSource ads = new AdEventSource(handler);
    // The playback and seek sources are built from the playlist and ad sources, so those two must
    // be created first; field initialisers run in the order they are written.
    private final PlaybackEventSource playback = new PlaybackEventSource(handler, items, ads);
    private final SeekEventSource time = new SeekEventSource(handler, items, ads);
    private final SetupEventSource setup = new SetupEventSource(handler);
    private final PlaybackStateTracker state = PageScripts.state(handler, playback, ads, items, time, setup,
            new PlayerConfig.Builder().build());
    // This single native player serves as the content player; the proxy provider hands it out, and
    // the player-state test reads its PlayerCore.
    private final ExoPlayerController content = PageScripts.nativePlayer(context, handler, state);
    private HttpServer server;
    private String base;
    private DaiBridge page;

    @Before
    public void setUp() throws Exception {
        // The served path is the one the bridge is expected to build from contentSourceId "cms"
        // and videoId "vid", as requestStream checks: base +
        // "/vod/cms/vid/stream.m3u8?api-key=key".
        server = PageScripts.serve(Map.of("/vod/cms/vid/stream.m3u8", STREAM.getBytes(StandardCharsets.UTF_8)));
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The property has to be set before any stream is requested so that requests go to this
        // server; tearDown clears it.
        System.setProperty(AdsLoader.STREAM_SERVER_PROPERTY, base);

        WebViewEvaluator evaluator = new WebViewEvaluator(context, webView);
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        // The license is set on the evaluator before it is marked ready.
        PageReady.ready(evaluator);
        // The proxy answers getPlayer with the content player and getProviderId with "p0", and
        // returns null for every other method.
        MediaProvider provider = (MediaProvider) Proxy.newProxyInstance(MediaProvider.class.getClassLoader(),
                new Class<?>[]{MediaProvider.class}, (proxy, method, args) ->
                        method.getName().equals("getPlayer") ? content : method.getName().equals("getProviderId") ? "p0" : null);
        ActiveProviderTracker providers = new ActiveProviderTracker(List.of(provider), handler, webView);
        // The bridge is not kept here: once the posted work has run, it is fetched from the
        // WebView under "DaiNativePlugin". The same object is therefore the one the page would
        // call.
        new DaiBridge(new FrameLayout(context), webView, handler, context,
                new LifecycleEventDispatcher(PageScripts.resumedLifecycle()),
                PageScripts.controller(context, handler, evaluator, setup, state), null, evaluator, new DaiConstants(),
                playback, items, time, new VideoControlsOverlays(), providers, new StreamParser(), setup,
                new AdEventScripts(evaluator), null);
        // The main looper has to run the work queued during construction before the JavaScript
        // interface is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        page = (DaiBridge) shadowOf(webView).getJavascriptInterface("DaiNativePlugin");
        // init runs first, and then "p0", the id the proxy provider reports, is made active. A
        // final idle delivers both before any test starts.
        page.init();
        ((ActiveProviderTracker) shadowOf(webView).getJavascriptInterface("activeProviderTracker"))
                .setActiveProvider("p0");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The bridge is destroyed first and the content state is cleared next; idling runs what
        // those steps queued, and only then are the property and server removed.
        page.destroy();
        content.clearState(true);
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(AdsLoader.STREAM_SERVER_PROPERTY);
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void aVodStreamLoadsAndItsCuePointsPlaceTheAdBreaks() throws Exception {
        requestStream();

        // The cue points after the start mark the timeline; stream time maps back to the cue before it.
        assertTrue(PageScripts.of(webView).contains("playerInstance.setCues([{\"begin\":\"60.0\",\"text\":"
                + "\"Advertisement\",\"cueType\":\"ads\"},{\"begin\":\"120.0\",\"text\":\"Advertisement\","
                + "\"cueType\":\"ads\"}]);"));
        assertEquals("", page.getPreviousCuePointForStreamTime(0));
        assertEquals("{\"start\":60,\"end\":75}", page.getPreviousCuePointForStreamTime(100));

        // The content plays at 5 s (in the pre-roll), 40 s (in no cue), 65 s and 125 s.
        playback.onEvent(PlaybackEventType.PLAY, new PlayEvent(null, PlayerState.IDLE));
        // These are running totals of break events expected after each position in seconds: 5 s
        // adds the pre-roll start (1), 40 s adds one end (2), 65 s adds a start (3), and 125 s
        // adds an end and a start (5).
        int[] breakEvents = {1, 2, 3, 5};
        int[] seconds = {5, 40, 65, 125};
        for (int i = 0; i < seconds.length; i++) {
            playAt(seconds[i]);
            // The count is copied to a local so the lambda can capture it; each wait then ends
            // once that many break scripts exist.
            int count = breakEvents[i];
            PageScripts.idleUntil(() -> breaks().size() == count);
        }
        assertEquals(List.of("adBreakStart pre", "adBreakEnd mid", "adBreakStart mid", "adBreakEnd post",
                "adBreakStart post"), breaks());
    }

    @Test
    public void aPausedStreamAdResumes() throws Exception {
        requestStream();
        playback.onEvent(PlaybackEventType.PLAY, new PlayEvent(null, PlayerState.IDLE));
        playAt(5);
        PageScripts.idleUntil(() -> breaks().size() == 1);
        // Pausing inside the pre-roll must reach the page as adPause with newstate PAUSED, and
        // resuming as adPlay with oldstate PAUSED. The final check reads the player's
        // play-when-ready flag directly.
        page.pauseAd(false);
        PageScripts.idleUntil(() -> told("adPause", "\"newstate\":\"PAUSED\""));
        page.resumeAd();
        PageScripts.idleUntil(() -> told("adPlay", "\"oldstate\":\"PAUSED\""));
        assertTrue(((PlayerCore) content.getCore()).exoPlayer.getPlayWhenReady());
    }

    @Test
    public void thePageMayCallThePluginOnceDestroyed() throws Exception {
        // Every plugin call after destroy must return without throwing and produce nothing: no cue
        // point and no break event.
        page.destroy();
        page.requestStream("{\"contentSourceId\":\"cms\",\"videoId\":\"vid\",\"apiKey\":\"key\"}", "s1");
        page.pauseAd(false);
        page.resumeAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", page.getPreviousCuePointForStreamTime(100));
        assertEquals(List.of(), breaks());
    }

    @Test
    public void timedMetadataTextReachesTheStreamManager() throws Exception {
        requestStream();
        DaiStreamManager manager = manager();
        // Three metadata entries go in: a TXXX frame, a TIT2 frame and an emsg carrying "emsg=3".
        // Only the TXXX value and the emsg payload are expected to reach userTexts, in that order,
        // so the TIT2 title is not passed on.
        manager.videoStreamPlayer.onMetadata(new Metadata(new TextInformationFrame("TXXX", "ad", "id=7"),
                new TextInformationFrame("TIT2", null, "title"),
                new EventMessage("urn:x", "1", 0L, 0L, "emsg=3".getBytes(StandardCharsets.UTF_8))));
        assertEquals(List.of("id=7", "emsg=3"), manager.streamManager.userTexts);
    }

    /** The page requests the VOD stream and waits until it is loaded. */
    private void requestStream() throws Exception {
        // "s1" is passed through unchanged; the wait below expects finishedDaiRequest for the
        // served playlist URL with true.
        page.requestStream("{\"contentSourceId\":\"cms\",\"videoId\":\"vid\",\"apiKey\":\"key\"}", "s1");
        // JSONObject.quote turns the URL into a JSON string literal, so the expected text matches
        // the script exactly, quotes and escapes included.
        String loaded = "playerInstance.plugins.daiPluginSdk.finishedDaiRequest("
                + JSONObject.quote(base + "/vod/cms/vid/stream.m3u8?api-key=key") + ", true);";
        PageScripts.idleUntil(() -> PageScripts.of(webView).contains(loaded));
    }

    /** The content plays from the given second of the stream. */
    private void playAt(int seconds) throws Exception {
        // Each call writes a fresh temporary WAV file, and the player is then prepared from the
        // requested position.
        File media = File.createTempFile("stream", ".wav");
        Files.write(media.toPath(), PageScripts.wav(130_000));
        // The seek source hears the stream time (position in seconds, duration 130) before the
        // player is prepared; seconds * 1000L passes the start position to prepare in
        // milliseconds.
        time.onEvent(SeekEventType.TIME, new TimeEvent(null, seconds, 130));
        content.prepare(Uri.fromFile(media).toString(), false, seconds * 1000L, false, -1, null, 1f, null, false);
    }

    /** Whether the page was told of the event with the given text in it. */
    private boolean told(String event, String text) {
        // A script matches when it starts with the trigger call for this event and also contains
        // the given text anywhere.
        for (String script : PageScripts.of(webView)) {
            if (script.startsWith("playerInstance.trigger('" + event + "'") && script.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The stream manager the plugin made. */
    private DaiStreamManager manager() throws Exception {
        // adManager is private to DaiBridge, so it is read by reflection.
        Field field = DaiBridge.class.getDeclaredField("adManager");
        field.setAccessible(true);
        return (DaiStreamManager) field.get(page);
    }

    /** The ad break events the page got, each with its position. */
    private List<String> breaks() {
        List<String> breaks = new ArrayList<>();
        for (String script : PageScripts.of(webView)) {
            for (String name : new String[]{"adBreakStart", "adBreakEnd"}) {
                String prefix = "playerInstance.trigger('" + name + "', ";
                // The prefix and the last two characters, the closing ");", are removed to leave
                // the JSON argument. For example, "playerInstance.trigger('adBreakStart',
                // {\"adposition\":\"pre\"});" becomes "adBreakStart pre". optString gives "" when
                // adposition is missing.
                if (script.startsWith(prefix)) {
                    breaks.add(name + " " + json(script.substring(prefix.length(), script.length() - 2)).optString("adposition"));
                }
            }
        }
        return breaks;
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // A script that is not valid JSON fails the test with that script as the message.
            throw new AssertionError(text, e);
        }
    }
}
