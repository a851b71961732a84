/*
 * Checks that the ad session turns ad and volume events into the expected order of measurement
 * calls, with each event sent as the page sends it, through JavaScript interfaces registered on a
 * WebView. setUp puts two bridges on one WebView, each feeding an event source that the session is
 * built over, and then clears the recorded events list. Each test first sends a setup event
 * carrying a VAST advertising config, which holds the allowed vendors and the reference data. It
 * then replays page events through page(), which idles the main looper before and after each call
 * so queued work runs in the order the events were sent.
 */
package ads.omsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleRegistry;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import ad.event.factory.AdEventFactory;
import ad.event.factory.VolumeEventParser;
import app.player.core.api.config.PlayerConfig;
import app.player.setup.LifecycleHolder;
import player.events.SetupCompleteEvent;
import sdk.api.pub.player.config.ads.VastAdvertisingConfig;
import sdk.api.pub.player.config.ads.VastInfo;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.source.VolumeEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.SetupEventType;
import sdk.core.base.web.events.type.VolumeEventType;
import sdk.impl.player.util.ResourceReader;
import webview.bridge.JsEventBridge;
import webview.listeners.EventListener;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OmsdkAdSessionTest {
    /**
     * One verification, with its script at a loopback URL and an empty verificationNotExecuted
     * tracker list. The second test replaces the text "[]" with a one-tracker list, so that
     * literal must stay the only "[]" in the string.
     */
    private static final String IMPRESSION = "{\"client\":\"vast\",\"tag\":\"t\",\"adVerifications\":[{"
            + "\"vendor\":\"vendor\",\"verificationParameters\":\"p\",\"javaScriptResource\":"
            + "{\"url\":\"http://127.0.0.1/omid.js\"},\"trackers\":{\"verificationNotExecuted\":[]}}]}";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by every source and bridge here; work it carries runs only when a test idles the main
     * looper, which page() does around each event.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebView webView = new WebView(context);
    private final AdEventSource ads = new AdEventSource(handler);
    private final VolumeEventSource volume = new VolumeEventSource(handler);
    private final SetupEventSource setup = new SetupEventSource(handler);
    private OmsdkAdSession session;

    @Before
    public void setUp() {
        // The name given here is the one page() passes to getJavascriptInterface, so the two
        // strings must match.
        new JsEventBridge(new Handler(), handler, webView, "AdvertisingEventHandler", AdEventType.class,
                new AdEventFactory(), new EventListener[]{ads});
        new JsEventBridge(new Handler(), handler, webView, "VolumeEventHandler", VolumeEventType.class,
                new VolumeEventParser(), new EventListener[]{volume});
        // createUnsafe skips the main-thread checks of LifecycleRegistry, and the owner supplier
        // returns null. The same dispatcher goes to both the error reporter and the session.
        LifecycleEventDispatcher lifecycle = new LifecycleEventDispatcher(LifecycleRegistry.createUnsafe(() -> null));
        // The session gets the same ad, volume and setup sources that the bridges and the tests
        // feed, so events sent through page() or setup.onEvent reach it.
        session = new OmsdkAdSession(new View(context), "1.0", context, ads, volume,
                new FullscreenEventSource(handler), setup,
                new ErrorReporter(context, new LifecycleHolder(), lifecycle), lifecycle,
                new AdSessionHelper(), new OwnerMapper(), new ResourceReader(), new PendingQueue());
        // Cleared so the indexes asserted below count from the first event this test produces.
        d.a.a.a.a.e.e_2.a().events.clear();
    }

    @Test
    public void measuresAVastAdWithVerificationAndQueuesEventsBeforeItsSession() throws Exception {
        // "ref" must come back as customReferenceData on the first startSession. With a null
        // vendor list the vendor's script is kept, unlike the second test's List.of("other").
        VastInfo info = new VastInfo(true, null, "ref");
        setup.onEvent(SetupEventType.SETUP, new SetupCompleteEvent(null, new PlayerConfig.Builder()
                .advertising(new VastAdvertisingConfig(info)).build()));

        page("AdvertisingEventHandler", AdEventType.AD_IMPRESSION, IMPRESSION);
        // On a 20-second ad these positions are 5%, 30%, 55% and 80% (1, 6, 11 and 16 out of 20),
        // one in each quarter, so they yield start, firstQuartile, midpoint and thirdQuartile in
        // that order.
        for (int position : new int[]{1, 6, 11, 16}) {
            page("AdvertisingEventHandler", AdEventType.AD_TIME,
                    "{\"client\":\"vast\",\"duration\":20,\"position\":" + position + ",\"tag\":\"t\"}");
        }
        page("AdvertisingEventHandler", AdEventType.AD_PAUSE,
                "{\"creativetype\":\"video/mp4\",\"newstate\":\"paused\",\"oldstate\":\"playing\",\"tag\":\"t\"}");
        page("AdvertisingEventHandler", AdEventType.AD_PLAY,
                "{\"creativetype\":\"video/mp4\",\"newstate\":\"playing\",\"oldstate\":\"paused\",\"tag\":\"t\"}");
        // Volume 50 must appear as mediaPlayerVolume 0.5 and mute as 0, checked below at event
        // indexes 9 and 10.
        page("VolumeEventHandler", VolumeEventType.VOLUME, "{\"volume\":50}");
        page("VolumeEventHandler", VolumeEventType.MUTE, "{\"mute\":true}");
        page("AdvertisingEventHandler", AdEventType.AD_COMPLETE, "{\"client\":\"vast\",\"tag\":\"t\"}");

        // The next ad's progress comes before its impression: it waits for the session.
        page("AdvertisingEventHandler", AdEventType.AD_TIME,
                "{\"client\":\"vast\",\"duration\":20,\"position\":1,\"tag\":\"t\"}");
        // After complete, finishSession is still the last event, so the AD_TIME just sent has
        // produced nothing yet. It is held until the next impression starts a session.
        assertEquals("finishSession", last().getString("event"));
        page("AdvertisingEventHandler", AdEventType.AD_IMPRESSION, IMPRESSION);

        // The second ad gets startSession, publishLoadedEvent and publishImpressionEvent, then the
        // held AD_TIME as start. This shows the queued progress replays only after its session
        // begins.
        List<String> names = new ArrayList<>();
        for (JSONObject event : d.a.a.a.a.e.e_2.a().events) {
            names.add(event.getString("event"));
        }
        assertEquals(List.of("startSession", "publishLoadedEvent", "publishImpressionEvent", "start",
                "firstQuartile", "midpoint", "thirdQuartile", "pause", "resume", "volumeChange",
                "volumeChange", "complete", "finishSession",
                "startSession", "publishLoadedEvent", "publishImpressionEvent", "start"), names);
        JSONObject first = d.a.a.a.a.e.e_2.a().events.get(0).getJSONObject("data");
        assertEquals("http://127.0.0.1/omid.js", first.getJSONArray("verificationScripts").getString(0));
        assertEquals("ref", first.getString("customReferenceData"));
        // Index 9 is the volumeChange from volume 50 (50 / 100 = 0.5); index 10 is the one from
        // mute, which reports 0.
        assertEquals(0.5, d.a.a.a.a.e.e_2.a().events.get(9).getJSONObject("data").getDouble("mediaPlayerVolume"), 0);
        assertEquals(0, d.a.a.a.a.e.e_2.a().events.get(10).getJSONObject("data").getDouble("mediaPlayerVolume"), 0);
        // The next ad starts muted.
        assertEquals(0, last().getJSONObject("data").getDouble("mediaPlayerVolume"), 0);
    }

    @Test
    public void aVerificationOfAVendorNotAllowedIsReportedAsRejected() throws Exception {
        // Port 0 lets the system pick a free port. The handler answers 204 with no body and
        // records each request's query string.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> reported = new ArrayList<>();
        server.createContext("/", exchange -> {
            reported.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // The expected query is reason=1, so the session must replace the [REASON] macro in this
        // tracker URL with its reason code.
        String tracker = "http://127.0.0.1:" + server.getAddress().getPort() + "/not-run?reason=[REASON]";
        // Only vendor "other" is allowed, so the impression's verification from "vendor" must be
        // rejected.
        setup.onEvent(SetupEventType.SETUP, new SetupCompleteEvent(null, new PlayerConfig.Builder()
                .advertising(new VastAdvertisingConfig(new VastInfo(true, List.of("other"), null))).build()));
        page("AdvertisingEventHandler", AdEventType.AD_IMPRESSION, IMPRESSION.replace("[]", "[\"" + tracker + "\"]"));
        // The report needs both queued main-looper work and real time for the HTTP round trip.
        // Each round idles 10 ms of looper time and sleeps 5 ms of real time, for at most 300
        // rounds, and stops once a request arrives.
        for (int i = 0; i < 300 && reported.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // Stopped before asserting, so a failed assertion does not leave the server running.
        server.stop(0);
        assertEquals(List.of("reason=1"), reported);
        // The session still runs, without the rejected vendor's script.
        JSONObject start = d.a.a.a.a.e.e_2.a().events.get(0);
        assertEquals("startSession", start.getString("event"));
        assertEquals(0, start.getJSONObject("data").getJSONArray("verificationScripts").length());
    }

    /**
     * Indexes size() - 1, so it throws if nothing was recorded.
     */
    private JSONObject last() {
        List<JSONObject> events = d.a.a.a.a.e.e_2.a().events;
        return events.get(events.size() - 1);
    }

    /** Sends the event as the page does, through the handler it registered on the WebView. */
    private void page(String handlerName, Enum type, String json) {
        // Idling first runs anything still queued from earlier steps. Idling after lets the work
        // this event causes finish before the next event or assertion.
        shadowOf(Looper.getMainLooper()).idle();
        ((JsEventBridge) shadowOf(webView).getJavascriptInterface(handlerName)).onEvent(type.ordinal(), json);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
