/*
 * Drives RelatedFeedController end to end against a local HTTP server that serves one fixed RSS
 * feed and one fixed JSON feed. Playlist and item events are pushed into the PlaylistEventSource
 * by hand. The test watches the controller in three ways: the scripts sent to a stub ModuleLoader,
 * the events its FeedItemListener receives, and its mode, relatedItems and feedData fields. A feed
 * arrives later than the event that asks for it, so await polls while idling the main looper. Each
 * test gets a fresh server on a free port, and the server is stopped after the test.
 */
package app.player.core.related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.event.factory.CounterRegistry;
import app.common.api.model.config.RelatedConfig;
import app.license.edition.LicenseFeature;
import app.player.core.related.events.RelatedFeedEvent;
import app.player.core.related.events.RelatedItemEvent;
import app.player.events2.ModuleLoader;
import app.player.setup.LifecycleHolder;
import player.events.PlaylistItemEvent;
import player.events.PlaylistEvent;
import player.events.WarningEvent;
import player.events.listeners.WarningListener;
import player.playlist.model.PlaylistItem;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.type.PlaylistEventType;
import webview.bridge.ErrorEventBridge;
import webview.events.PlaybackEventType;
import webview.listeners.EventListener;

/** The related feed: fetched after the last playlist item starts, then played in discovery mode. */
@RunWith(RobolectricTestRunner.class)
public class RelatedFeedControllerTest {

    /**
     * Two RSS items: the one with guid a is expected to be filtered out, and the one with guid c
     * carries a description, a thumbnail and a track so the first test can check the mapping of
     * each field.
     */
    private static final String RSS = "<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
            + "<item><title>Seen</title><guid>a</guid><media:content url=\"http://127.0.0.1/a.mp4\"/></item>"
            + "<item><title>Next one</title><description>More</description><guid>c</guid>"
            + "<media:content url=\"http://127.0.0.1/c.mp4\"/><media:thumbnail url=\"c.jpg\"/>"
            + "<track label=\"Chapters\"/></item></channel></rss>";
    /**
     * A JSON feed with a top-level title and one playlist entry; the title ends up in feedData and
     * the entry's title is announced in discovery mode.
     */
    private static final String JSON = "{\"title\":\"Feed\",\"playlist\":[{\"title\":\"Json one\",\"mediaid\":\"j\","
            + "\"file\":\"http://127.0.0.1/j.mp4\"}]}";

    /**
     * All event sources and the error bridge share this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every script the controller hands to the page, in order; the first is expected to be the
     * relatedReady trigger.
     */
    private final List<String> scripts = new ArrayList<>();
    /**
     * Listener output in arrival order: feed lists from onPlaylistUpdated and "mode:mediaId"
     * strings from onItemChanged, so tests can index into it to check the order of notifications.
     */
    private final List<Object> heard = new ArrayList<>();
    private HttpServer server;
    private String base;
    private PlaylistEventSource items;
    private PlaybackEventSource playback;
    private RelatedFeedController controller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is read back from the bound address once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/feed.xml", RSS);
        serve("/feed.json", JSON);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        items = new PlaylistEventSource(handler);
        playback = new PlaybackEventSource(handler, items, new AdEventSource(handler));
        // The error bridge lists playback as its only listener; the second test listens for feed
        // warnings on playback.
        ErrorEventBridge errors = new ErrorEventBridge(handler, handler, new WebView(RuntimeEnvironment.getApplication()),
                "ErrorEventHandler", null, new EventListener[]{playback}, new CounterRegistry());
        // A stub page that only records scripts; the enabled, display and feature arguments are
        // ignored, so licence checks play no part here.
        ModuleLoader page = new ModuleLoader() {
            @Override
            public void load(String script, boolean enabled, boolean display, LicenseFeature... features) {
                scripts.add(script);
            }
        };
        // The controller receives the same sources the test drives, so events pushed into items
        // reach it.
        controller = new RelatedFeedController(RuntimeEnvironment.getApplication(), playback, items, errors,
                new RelatedJsonHelper(new RelatedBridge(page)), new LifecycleHolder());
        controller.listeners.add(new RelatedFeedController.FeedItemListener() {
            @Override
            public void onPlaylistUpdated(RelatedFeedEvent event) {
                heard.add(event.items);
            }

            @Override
            public void onItemChanged(RelatedItemEvent event) {
                heard.add(event.mode + ":" + event.item.mediaId);
            }
        });
    }

    @After
    public void tearDown() {
        // Stops with no grace period so the port is released between tests.
        server.stop(0);
    }

    private void serve(String path, String body) {
        // Each context answers every request with status 200, the exact byte length and its fixed
        // body; a path with no context, such as /missing.xml, gets a 404 from the server.
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static PlaylistItem item(String title, String mediaId, String relatedFeed) {
        // The three arguments are stored as mediaId, image and author, in that order; the tests
        // pass the per-item feed URL third.
        return new PlaylistItem.Builder().setMediaId(title).setImage(mediaId).setAuthor(relatedFeed).build();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each sleep, for up to 250 rounds of 20 ms (about five
        // seconds), and idles the main looper each round so posted callbacks run; the final
        // assertTrue fails the test if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void start(List<PlaylistItem> playlist, int index) {
        // A PLAYLIST event is sent only when starting at index 0, so a new playlist replaces the
        // old one before its first item starts; a later index only reports the item change.
        if (index == 0) {
            items.onEvent(PlaylistEventType.PLAYLIST, new PlaylistEvent(null, playlist));
        }
        items.onEvent(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(null, index, playlist.get(index)));
    }

    @Test
    public void theFeedLoadsDuringThePlaylistAndTheLastItemAnnouncesItsFirstUnseenItem() throws Exception {
        controller.setConfig(new RelatedConfig(base + "/feed.xml", "autoplay"));
        // Setting the config alone sends the relatedReady trigger, before any playlist exists.
        assertEquals("playerInstance.trigger('relatedReady', {});", scripts.get(0));

        List<PlaylistItem> playlist = Arrays.asList(item("First", "a", null), item("Second", "b", null));
        start(playlist, 0);
        // Starting item 0 announces the following item, Second, in playlist mode at once, before
        // the feed has arrived.
        assertEquals("playlist:Second", heard.get(0));
        // The feed is fetched while item 0 plays, and mode stays playlist until the last item
        // starts.
        await(() -> !controller.relatedItems.isEmpty());
        assertEquals("playlist", controller.mode);

        // Starting the last item switches to discovery, publishes the filtered feed list and then
        // announces its first item.
        start(playlist, 1);
        assertEquals("discovery", controller.mode);
        List<?> feed = (List<?>) heard.get(1);
        // Of the two RSS items only guid c remains; guid a matches the value the first playlist
        // item was built with.
        assertEquals(1, feed.size());
        PlaylistItem next = (PlaylistItem) feed.get(0);
        // These asserts pin the mapping from RSS onto the item: title into mediaId, description
        // into title, the media content URL into description, the thumbnail into link, and the
        // track element into getTracks.
        assertEquals("Next one", next.mediaId);
        assertEquals("More", next.title);
        assertEquals("http://127.0.0.1/c.mp4", next.description);
        assertEquals("c.jpg", next.link);
        assertEquals("Chapters", ((player.track.model.MediaTrack) next.getTracks().get(0)).getLabel());
        assertEquals("discovery:Next one", heard.get(2));
        // The last script is the plugin's playlist trigger, carrying the next item's title with
        // play as its click action.
        String trigger = scripts.get(scripts.size() - 1);
        assertTrue(trigger, trigger.startsWith("playerInstance.plugins.related.trigger('playlist',"));
        assertTrue(trigger, trigger.contains("\"title\":\"Next one\"") && trigger.contains("\"onclick\":\"play\""));
    }

    @Test
    public void anItemsOwnJsonFeedWinsAndAMissingFeedIsAWarning() throws Exception {
        // The config points at a path that has no server context, with no autoplay setting.
        controller.setConfig(new RelatedConfig(base + "/missing.xml", null));
        List<WarningEvent> warnings = new ArrayList<>();
        playback.addListener(PlaybackEventType.WARNING, (WarningListener) warnings::add);

        // The only item is also the last, and its own JSON URL is used in place of the config's
        // URL.
        start(Arrays.asList(item("Only", "o", base + "/feed.json")), 0);
        await(() -> controller.mode.equals("discovery"));
        // Index 1 follows the feed list, which the listener received at index 0.
        assertEquals("discovery:Json one", heard.get(1));
        assertEquals("Feed", controller.feedData.getString("title"));

        // A new playlist whose item has no feed falls back to the config URL, and the failed load
        // is reported as a playback warning.
        start(Arrays.asList(item("Other", "p", null)), 0);
        await(() -> !warnings.isEmpty());
        assertTrue(warnings.get(0).getMessage(), warnings.get(0).getMessage().startsWith("Related feed failed to load"));
    }

    @Test
    public void aNewPlaylistNoLongerWaitsForTheFeedOfTheLastOne() throws Exception {
        // An empty feed URL in the config means an item without its own feed has nothing to load.
        controller.setConfig(new RelatedConfig("", null));
        // The last item starts with no feed to load: the playlist waits for one.
        start(Arrays.asList(item("Only", "o", null)), 0);

        // The new playlist's first item has its own feed, and that feed is fetched even though the
        // earlier playlist never got one; item 0 is not the last, so mode stays playlist.
        start(Arrays.asList(item("One", "x", base + "/feed.json"), item("Two", "y", null)), 0);
        await(() -> !controller.relatedItems.isEmpty());
        assertEquals("playlist", controller.mode);
    }
}
