/*
 * Exercises the IMA plugin end to end under Robolectric, with the real IMA SDK factory and a local
 * HTTP server that serves entitlement answers, WAV media and VAST/VMAP documents built in setUp.
 * Ads play on the same native player that the state tracker watches, and a listener records every
 * URL that player is prepared with. The page side is the object the WebView holds under
 * "ImaNativePlugin"; a separate ImaAdPlayerAdapter over the same player lets one test call the IMA
 * player interface directly. Results are read from the scripts the WebView was asked to run,
 * mainly as the collapsed list of event names built by triggered.
 */
package ads.jwplayer.ima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.Player;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.player.PlayerCore;
import com.longtailvideo.jwplayer.player.ExoPlayerController;
import com.longtailvideo.jwplayer.player.surface.DeviceSurfaceView;
import com.sun.net.httpserver.HttpServer;

import ads.bridge.script.AdEventScripts;
import ads.jwplayer.PageScripts;
import ads.plugins.config.parsers.AdListParser;
import ads.plugins.config.parsers.SettingsParser;
import ads.plugins.ima.support.AdTrackingSink;
import ads.plugins.ima.support.ScriptResolver;
import app.license.LicenseInfo;
import app.license.edition.LicenseEdition;
import app.playback.MediaProvider;
import app.playback.ActivePlayerHolder;
import app.player.core.api.config.PlayerConfig;
import app.player.events2.PageReady;
import app.player.events2.PlaybackStateTracker;
import app.player.events2.PlayerController;
import app.player.events2.WebViewEvaluator;
import app.player.javascript.ActiveProviderTracker;
import app.player.javascript.UrlResolver;
import player.events.BeforeCompleteEvent;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.source.ViewabilityEventSource;
import sdk.core.base.web.events.type.AdEventType;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PageScripts.class, DeviceSurfaceView.class})
public class ImaPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebView webView = new WebView(context);
    private final LifecycleRegistry lifecycle = PageScripts.resumedLifecycle();
    // The map is given to the server before it is filled; every entry is put in before the first
    // request is made.
    private final Map<String, byte[]> served = new HashMap<>();
    // Each time the listener fires, it adds the player's current URL, so a test can wait until an
    // ad's media has been prepared.
    private final List<String> preparedUrls = new ArrayList<>();
    private ExoPlayerController player;
    private AdEventSource ads;
    private HttpServer server;
    private String base;
    private ImaPlugin page;
    private ImaAdPlayerAdapter adPlayer;

    @Before
    public void setUp() throws Exception {
        server = PageScripts.serve(served);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Entitlement lookups go to this same server: the "yes" token allows ads and the "no"
        // token refuses them.
        System.setProperty("ads.entitlements.url", base + "/entitlements/#TOKEN#.json");
        served.put("/entitlements/yes.json", "{\"canPlayAds\": true}".getBytes(StandardCharsets.UTF_8));
        served.put("/entitlements/no.json", "{\"canPlayAds\": false}".getBytes(StandardCharsets.UTF_8));
        // The WAV lengths match the VAST durations: 1000 for the one-second ads and 60000 for the
        // one-minute ad.
        served.put("/ad.wav", PageScripts.wav(1000));
        served.put("/long.wav", PageScripts.wav(60000));
        // ad builds absolute media URLs from base, so these documents can only be made after base
        // is set.
        served.put("/vast.xml", vast("/ad.wav", "00:00:01", null));
        // A skip offset of "00:00:00" makes this one-minute ad skippable from its first frame.
        served.put("/skippable.xml", vast("/long.wav", "00:01:00", "00:00:00"));
        served.put("/ad2.wav", PageScripts.wav(1000));
        // The pod holds two one-second ads, a1 and a2, with different media files.
        served.put("/pod.xml", ("<VAST version=\"3.0\">" + ad("a1", "/ad.wav", "00:00:01", null)
                + ad("a2", "/ad2.wav", "00:00:01", null) + "</VAST>").getBytes(StandardCharsets.UTF_8));
        // The VMAP has a pre-roll break ("start") and a post-roll break ("end"), and both play
        // /vast.xml.
        served.put("/vmap.xml", ("<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">"
                + adBreak("start") + adBreak("end") + "</vmap:VMAP>").getBytes(StandardCharsets.UTF_8));

        WebViewEvaluator evaluator = new WebViewEvaluator(context, webView);
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        PageReady.ready(evaluator);
        LifecycleEventDispatcher dispatcher = new LifecycleEventDispatcher(lifecycle);
        PlaylistEventSource items = new PlaylistEventSource(handler);
        ads = new AdEventSource(handler);
        PlaybackEventSource playback = new PlaybackEventSource(handler, items, ads);
        SeekEventSource seek = new SeekEventSource(handler, items, ads);
        SetupEventSource setup = new SetupEventSource(handler);
        PlayerConfig config = new PlayerConfig.Builder().build();
        PlaybackStateTracker state = PageScripts.state(handler, playback, ads, items, seek, setup, config);
        player = PageScripts.nativePlayer(context, handler, state);
        // The listener is added before any plugin exists, so every prepare the plugin makes is
        // recorded.
        player.addListener(core -> preparedUrls.add(player.getUrl()));
        MediaProvider provider = (MediaProvider) Proxy.newProxyInstance(MediaProvider.class.getClassLoader(),
                new Class<?>[]{MediaProvider.class}, (proxy, method, args) -> null);
        PlayerController controller = PageScripts.controller(context, handler, evaluator, setup, state);
        // This adapter shares the player, controller and state with the plugin but is a separate
        // object, used only by the loadAd test.
        adPlayer = new ImaAdPlayerAdapter(dispatcher, player, controller, state, new ActivePlayerHolder(setup), new UrlResolver());
        FrameLayout container = new FrameLayout(context);
        // The plugin is not kept; after the looper has run, it is fetched from the WebView under
        // "ImaNativePlugin".
        new ImaPlugin(context, dispatcher, webView, handler, evaluator, container,
                new ProgressProvider(new ActiveProviderTracker(List.of(provider), handler, webView)),
                new ChildWebViewTracker(container, 0), player, controller, state,
                new ViewabilityEventSource(handler), ads, new SettingsParser(), new AdListParser(),
                new AdTrackingSink(), new ScriptResolver(), ImaSdkFactory.getInstance(), new ActivePlayerHolder(setup),
                new AdEventScripts(evaluator));
        shadowOf(Looper.getMainLooper()).idle();
        page = (ImaPlugin) shadowOf(webView).getJavascriptInterface("ImaNativePlugin");
    }

    @After
    public void tearDown() {
        // The plugin is destroyed before the lifecycle, and idling then runs what both queued
        // before the property and server go away.
        page.destroy();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("ads.entitlements.url");
        server.stop(0);
    }

    @Test
    public void aRequestedAdPlaysOnTheNativePlayerWhenThePageAsks() throws Exception {
        // The settings JSON with language "fr" and the "yes" token go to init; the language check
        // below confirms the settings reached the IMA settings object.
        page.init("{\"language\":\"fr\"}", "yes");
        // The tag list is a JSON array string. Requesting only loads the ad: the media is
        // prepared, but no event reaches the page until playAd.
        page.requestAds("[\"" + base + "/vast.xml\"]", false);
        // Loaded and ready on the player, not playing yet.
        PageScripts.idleUntil(() -> preparedUrls.contains(base + "/ad.wav"));
        assertEquals(List.of(), triggered());

        page.playAd(new String[]{base + "/vast.xml"});
        PageScripts.idleUntil(() -> triggered().contains("adBreakEnd"));
        List<String> events = triggered();
        // Because triggered collapses repeats, the many adTime calls count as one name. The break
        // must open with start, impression and play, and close with complete then end.
        assertEquals(List.of("adBreakStart", "adImpression", "adPlay"), events.subList(0, 3));
        assertTrue(events.indexOf("adTime") > events.indexOf("adPlay"));
        assertEquals(List.of("adComplete", "adBreakEnd"), events.subList(events.size() - 2, events.size()));
        assertEquals("fr", page.sdkSettings.getLanguage());

        // A cue at 30.5 s must come back as a setCues script with begin "30.5".
        page.setCues(new float[]{30.5f});
        PageScripts.idleUntil(() -> PageScripts.of(webView).contains("playerInstance.setCues([{\"begin\":\"30.5\","
                + "\"text\":\"Advertisement\",\"cueType\":\"ads\"}]);"));
    }

    @Test
    public void thePageCanPauseMuteAndSkipTheAd() throws Exception {
        page.init(null, "yes");
        page.playAd(new String[]{base + "/skippable.xml"});
        PageScripts.idleUntil(() -> triggered().contains("adPlay"));
        PlayerCore ad = (PlayerCore) player.getCore();

        // Muting sets the ad player's volume to 0, and pauseAd(true) clears play-when-ready.
        page.mute(true);
        page.pauseAd(true);
        PageScripts.idleUntil(() -> triggered().contains("adPause"));
        assertEquals(0f, ad.exoPlayer.getVolume(), 0);
        assertEquals(false, ad.exoPlayer.getPlayWhenReady());
        page.pauseAd(false);
        // Since repeats are collapsed, a later adPlay entry after the first adPause means playback
        // resumed.
        PageScripts.idleUntil(() -> triggered().lastIndexOf("adPlay") > triggered().indexOf("adPause"));
        assertEquals(true, ad.exoPlayer.getPlayWhenReady());

        // A skip must report adSkipped without adComplete and leave the player with no core once
        // the break has ended.
        page.skipAd();
        PageScripts.idleUntil(() -> triggered().contains("adBreakEnd"));
        assertTrue(triggered().contains("adSkipped"));
        assertFalse(triggered().contains("adComplete"));
        assertEquals(null, player.getCore());
    }

    @Test
    public void aLoadedAdThatIsNotPlayedTellsImaNothing() throws Exception {
        List<String> told = new ArrayList<>();
        // The proxy callback records the name of every method IMA would be told about.
        adPlayer.addCallback((VideoAdPlayer.VideoAdPlayerCallback) Proxy.newProxyInstance(
                VideoAdPlayer.class.getClassLoader(), new Class<?>[]{VideoAdPlayer.VideoAdPlayerCallback.class},
                (proxy, method, args) -> told.add(method.getName())));
        AdMediaInfo media = new AdMediaInfo(base + "/ad.wav");
        adPlayer.loadAd(media, null);
        // The wait ends once the ad has loaded to STATE_READY; nothing has been played, so no
        // callback may have been called.
        PageScripts.idleUntil(() -> ((PlayerCore) player.getCore()).exoPlayer.getPlaybackState() == Player.STATE_READY);
        assertEquals(List.of(), told);
        adPlayer.release();
    }

    @Test
    public void thePageMayPauseMuteAndSkipOnceThePluginIsDestroyed() {
        // Once destroyed, pause, mute and skip must return without throwing and make the page hear
        // no events.
        page.destroy();
        page.pauseAd(true);
        page.mute(true);
        page.skipAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), triggered());
    }

    @Test
    public void eachAdOfAPodPlaysFromItsStart() throws Exception {
        page.init(null, "yes");
        page.playAd(new String[]{base + "/pod.xml"});
        PageScripts.idleUntil(() -> triggered().contains("adBreakEnd"));
        String second = last("adImpression");
        // The last impression must be for a2 at position 0. The trailing comma rules out values
        // such as 0.5, so the second ad starts from its beginning rather than where a1 stopped.
        assertTrue(second, second.contains("\"adId\":\"a2\"") && second.contains("\"position\":0,"));
    }

    @Test
    public void aVmapPostRollPlaysWhenTheContentEnds() throws Exception {
        page.init(null, "yes");
        page.requestVmap(base + "/vmap.xml");
        // The first adBreakEnd is the end of the pre-roll break.
        PageScripts.idleUntil(() -> triggered().contains("adBreakEnd"));
        // The ad source's BEFORE_COMPLETE event stands for the content ending, and that must start
        // the post-roll break, seen as a second adBreakEnd.
        ads.onEvent(AdEventType.BEFORE_COMPLETE, new BeforeCompleteEvent(null));
        PageScripts.idleUntil(() -> Collections.frequency(triggered(), "adBreakEnd") == 2);
        assertTrue(last("adImpression").contains("\"adposition\":\"post\""));
    }

    @Test
    public void anAdThatFailsUnblocksTheContentAndReachesThePage() throws Exception {
        page.init(null, "yes");
        // Neither tag URL is in the served map, so both fail; the error must name the last one,
        // gone.xml.
        page.requestAds("[\"" + base + "/missing.xml\", \"" + base + "/gone.xml\"]", true);
        PageScripts.idleUntil(() -> PageScripts.of(webView).contains(UNBLOCK));
        List<String> scripts = PageScripts.of(webView);
        // UNBLOCK is the last script, and the adError script must come just before it, carrying
        // error code 20301.
        String error = scripts.get(scripts.size() - 2);
        assertTrue(error, error.startsWith("playerInstance.trigger('adError', "));
        assertTrue(error, error.contains("\"adErrorCode\":\"20301\""));
        assertTrue(error, error.contains("gone.xml"));
    }

    @Test
    public void refusedAdsAreNotRequested() throws Exception {
        // With the "no" token, content is still unblocked, but no ad media is prepared and no ad
        // event is sent.
        page.init(null, "no");
        page.requestAds("[\"" + base + "/vast.xml\"]", true);
        PageScripts.idleUntil(() -> PageScripts.of(webView).contains(UNBLOCK));
        assertEquals(List.of(), preparedUrls);
        assertEquals(List.of(), triggered());
    }

    private static final String UNBLOCK = "playerInstance.plugins.imaPluginSdk.unblockContent();";

    /** The names of the events the page was told, in order, once each in a row. */
    private List<String> triggered() {
        List<String> names = new ArrayList<>();
        for (String script : PageScripts.of(webView)) {
            if (script.startsWith("playerInstance.trigger('")) {
                // 24 is the length of "playerInstance.trigger('", so the name runs from there to
                // the next quote. For example, "playerInstance.trigger('adPlay', {...});" gives
                // "adPlay".
                String name = script.substring(24, script.indexOf('\'', 24));
                // A name is skipped when it repeats the previous entry, so "adTime, adTime,
                // adTime" counts once; indexOf and lastIndexOf then work on runs of events.
                if (names.isEmpty() || !names.get(names.size() - 1).equals(name)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /** The last script that told the page of the event. */
    private String last(String event) {
        String last = null;
        for (String script : PageScripts.of(webView)) {
            if (script.startsWith("playerInstance.trigger('" + event + "'")) {
                last = script;
            }
        }
        // Returns null when the page was never told of the event.
        return last;
    }

    // Wraps a single ad with id a1 in a VAST 3.0 document encoded as UTF-8.
    private byte[] vast(String media, String duration, String skipOffset) {
        return ("<VAST version=\"3.0\">" + ad("a1", media, duration, skipOffset) + "</VAST>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private String ad(String id, String media, String duration, String skipOffset) {
        // The skipoffset attribute is written only when an offset is given, and the media file is
        // always typed audio/wav with an absolute URL on this server.
        return "<Ad id=\"" + id + "\"><InLine><AdTitle>Ad</AdTitle><Creatives><Creative><Linear"
                + (skipOffset == null ? "" : " skipoffset=\"" + skipOffset + "\"") + "><Duration>" + duration
                + "</Duration><MediaFiles><MediaFile type=\"audio/wav\">" + base + media
                + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad>";
    }

    /** A VMAP break at the offset, playing the VAST document of /vast.xml. */
    private String adBreak(String timeOffset) {
        // The tag URI is absolute, so this also needs base set first.
        return "<vmap:AdBreak timeOffset=\"" + timeOffset + "\" breakType=\"linear\"><vmap:AdSource>"
                + "<vmap:AdTagURI templateType=\"vast3\">" + base + "/vast.xml</vmap:AdTagURI>"
                + "</vmap:AdSource></vmap:AdBreak>";
    }
}
