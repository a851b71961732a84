/*
 * Tests of the chapter loader and the chapter view. A local HTTP server serves a two-cue WebVTT
 * file, and playlist item events carry a track that points at it. The tests check which cue time
 * and seek events select, how the chapter list binds and picks a row, and that a new setup clears
 * everything. Downloads finish on other threads and post back to the main looper, so each test
 * polls by sleeping and idling the looper. A third test feeds a thumbnails track whose cues cut
 * tiles out of a sprite image served from the same server.
 */
package player.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.ui.views.ControlsContainerView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.license.edition.LicenseFeature;
import app.player.control.PlayerControls;
import app.player.events2.ModuleLoader;
import app.player.images.BitmapCache;
import app.player.images.ThumbnailLoader;
import app.player.setup.LifecycleHolder;
import app.player.viewmodel.FullscreenViewModel;
import player.ControlElement;
import player.events.PlaylistItemEvent;
import player.events.TimeEvent;
import player.events.SeekEvent;
import player.events.SetupCompleteEvent;
import player.playlist.model.PlaylistItem;
import player.track.model.MediaTrack;
import player.track.model.TrackKind;
import player.util.cue.TimedCue;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import sdk.core.base.web.events.type.SetupEventType;

/** Chapters: loaded from the item's CHAPTERS track, followed by time, listed and picked in the chapter view. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {

    /**
     * Two cues: Intro from 0 to 90 s, and Main part from 90 to 180 s. The 180 s end matches the
     * duration that time() reports.
     */
    private static final String VTT = "WEBVTT\n\n00:00:00.000 --> 00:01:30.000\nIntro\n\n"
            + "00:01:30.000 --> 00:03:00.000\nMain part\n";

    /**
     * Every source posts on this main-looper handler, so events sent from the test take effect
     * only once the looper is idled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlaylistEventSource items = new PlaylistEventSource(handler);
    /**
     * The seek source is built from the items source and an ads source of its own; the chapter
     * loader listens to it for time and seek events.
     */
    private final SeekEventSource progress = new SeekEventSource(handler, items, new AdEventSource(handler));
    private final SetupEventSource session = new SetupEventSource(handler);
    /**
     * Scripts the fake module loader is asked to run, kept in call order.
     */
    private final List<String> scripts = new ArrayList<>();
    private HttpServer server;

    @After
    public void tearDown() {
        // Every test creates and starts the server on port 0, which picks a free port. Stopping it
        // with no delay frees that port before the next test.
        server.stop(0);
    }

    private void time(double seconds) {
        // Sends a TIME event at the given position with a fixed duration of 180 s, the end of the
        // last cue.
        progress.onEvent(SeekEventType.TIME, new TimeEvent(null, seconds, 180));
    }

    @Test
    public void aLateAnswerForThePreviousItemLeavesTheNextItemWithoutChapters() throws Exception {
        // asked counts down when the request reaches the server, and answered counts down once the
        // body is written. Together they let the test switch items while the download is in
        // flight.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/slow.vtt", exchange -> {
            asked.countDown();
            try {
                // Holds the answer back for 300 ms, so the next item arrives while this download
                // is still running.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = VTT.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            answered.countDown();
        });
        server.start();
        ChapterLoader chapters = new ChapterLoader(LifecycleHolder.getInstance(RuntimeEnvironment.getApplication()),
                items, progress, session, new WebvttChapterParser());
        MediaTrack track = new MediaTrack.MediaTrackBuilder().kind(TrackKind.CHAPTERS)
                .file("http://127.0.0.1:" + server.getAddress().getPort() + "/slow.vtt").build();
        items.onEvent(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(null, 0,
                new PlaylistItem.Builder().setTracks(Collections.singletonList(track)).build()));
        // Waits for the request to arrive before switching items; otherwise the switch could
        // happen before the download even starts.
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        // Item 1 has no tracks at all, so it must end up with no chapters.
        items.onEvent(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(null, 1, new PlaylistItem.Builder().build()));
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        // Twenty-five rounds of 20 ms give the late answer about half a second to reach the main
        // looper. The list must still be empty afterwards, so the answer for item 0 is dropped.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // chapters is read directly as a field and cast, since its value's element type is not
        // fixed by this test.
        assertEquals(0, ((List<?>) chapters.chapters.getValue()).size());
    }

    @Test
    public void chaptersLoadFollowTimeAndArePickedFromTheList() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/chapters.vtt", exchange -> {
            byte[] bytes = VTT.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/chapters.vtt";
        ChapterLoader chapters = new ChapterLoader(LifecycleHolder.getInstance(RuntimeEnvironment.getApplication()),
                items, progress, session, new WebvttChapterParser());
        MediaTrack track = new MediaTrack.MediaTrackBuilder().file(url).kind(TrackKind.CHAPTERS).build();
        items.onEvent(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(null, 0,
                new PlaylistItem.Builder().setTracks(Collections.singletonList(track)).build()));
        // Polls for up to 250 rounds of 20 ms, about five seconds, until the two parsed cues
        // appear.
        for (int i = 0; i < 250 && ((List<?>) chapters.chapters.getValue()).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ((List<?>) chapters.chapters.getValue()).size());

        // 10 s lies inside Intro, 0 to 90 s, so Intro is the title and the chapter is active.
        time(10);
        assertEquals("Intro", chapters.chapterTitle.getValue());
        assertEquals(Boolean.TRUE, chapters.chapterActive.getValue());
        // 90 s is both Intro's end and Main part's start. The expected Main part shows that a cue
        // includes its start time.
        time(90);
        assertEquals("Main part", chapters.chapterTitle.getValue());
        // 200 s is past the last cue's 180 s end, so the title is empty and no chapter is active.
        time(200);
        assertEquals("", chapters.chapterTitle.getValue());
        assertEquals(Boolean.FALSE, chapters.chapterActive.getValue());
        // A seek to position 5 selects Intro again, just as a time event at 5 s would.
        progress.onEvent(SeekEventType.SEEK, new SeekEvent(null, 5, 200));
        assertEquals("Intro", chapters.chapterTitle.getValue());

        // Records scripts instead of running them, so picking a chapter can be checked by the
        // scripts it asks for.
        ModuleLoader page = new ModuleLoader() {
            @Override
            public void load(String script, boolean enabled, boolean display, LicenseFeature... features) {
                scripts.add(script);
            }
        };
        FullscreenViewModel model = new FullscreenViewModel(new ControlsEventSource(handler), new FullscreenEventSource(handler), chapters,
                new ThumbnailLoader(RuntimeEnvironment.getApplication(), items, new LifecycleHolder(), new BitmapCache()), new PlayerControls(page));
        // The registry moves to RESUMED as the owner is built, so LiveData observers registered
        // with it receive values at once.
        LifecycleOwner owner = new LifecycleOwner() {
            private final LifecycleRegistry registry = new LifecycleRegistry(this);

            {
                registry.setCurrentState(Lifecycle.State.RESUMED);
            }

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        EnumMap<ControlElement, Object> models = new EnumMap<>(ControlElement.class);
        models.put(ControlElement.CHAPTERS, model);
        ControlsContainerView container = new ControlsContainerView(RuntimeEnvironment.getApplication());
        ControlsLayout layout = new ControlsLayout(container, models, new ImageLoaderImpl(), owner);
        // Only CHAPTERS is marked visible before the visibility update, so it is the element that
        // gets bound to its model.
        layout.visibleElements = EnumSet.of(ControlElement.CHAPTERS);
        ControlVisibility.updateVisibility(layout, ControlElement.CHAPTERS);
        // The chapter view's text is expected to render the current title and the active flag; the
        // last seek left Intro active.
        assertEquals("[Intro, true]", container.getChaptersView().text.getText().toString());

        // The raw Adapter type lets the test call createViewHolder and bindViewHolder without
        // naming the adapter's holder class.
        RecyclerView.Adapter adapter = container.getChaptersView().list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The holder is built and bound by hand because the RecyclerView is never measured or laid
        // out in this test.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Position 1 is Main part; its 90 s start is shown as 01:30.
        adapter.bindViewHolder(row, 1);
        assertEquals("Main part", ((android.widget.TextView) row.itemView.findViewById(com.linmedia.newstouch.wala.R.id.chapter_title)).getText().toString());
        assertEquals("01:30", ((android.widget.TextView) row.itemView.findViewById(com.linmedia.newstouch.wala.R.id.chapter_timestamp)).getText().toString());
        // Clicking the row sends two scripts in order: a seek to the chapter start (90.0), then an
        // exit from fullscreen.
        assertTrue(row.itemView.performClick());
        assertEquals("playerInstance.seek(90.0);", scripts.get(0));
        assertEquals("playerInstance.setFullscreen(false);", scripts.get(1));

        // A new setup resets the chapters. The adapter empties, the view shows an empty title with
        // false, and the loader's list is empty.
        session.onEvent(SetupEventType.SETUP, new SetupCompleteEvent(null, null));
        assertEquals(0, adapter.getItemCount());
        assertEquals("[, false]", container.getChaptersView().text.getText().toString());
        assertEquals(0, ((List<TimedCue>) chapters.chapters.getValue()).size());
    }

    @Test
    public void chapterThumbnailsComeFromTheItemsSpriteTrack() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 16 by 4 PNG serves as the sprite. Each cue's xywh fragment picks an 8 by 4 tile: x=0
        // for the first cue and x=8 for the second.
        Bitmap.createBitmap(16, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String thumbnails = "WEBVTT\n\n00:00:00.000 --> 00:01:30.000\nsprite.png#xywh=0,0,8,4\n\n"
                + "00:01:30.000 --> 00:03:00.000\nsprite.png#xywh=8,0,8,4\n";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/thumbs.vtt", exchange -> {
            byte[] bytes = thumbnails.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // The cues name the sprite by a relative path; the test serves it beside the thumbnails
        // file and expects it to be fetched from there.
        server.createContext("/sprite.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        // The loader listens to the items source, so it must exist before the item event is sent.
        ThumbnailLoader decoder = new ThumbnailLoader(RuntimeEnvironment.getApplication(), items, new LifecycleHolder(), new BitmapCache());
        MediaTrack track = new MediaTrack.MediaTrackBuilder()
                .file("http://127.0.0.1:" + server.getAddress().getPort() + "/thumbs.vtt").kind(TrackKind.THUMBNAILS).build();
        items.onEvent(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(null, 0,
                new PlaylistItem.Builder().setTracks(Collections.singletonList(track)).build()));
        // Right after the item event nothing has been downloaded yet, so the first lookup returns
        // null rather than waiting.
        assertNull(decoder.getThumbnail(100));
        for (int i = 0; i < 250 && decoder.getThumbnail(100) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap thumbnail = decoder.getThumbnail(100);
        // 100 s falls in the second cue, 90 to 180 s, so the tile at x=8 is cut out, 8 wide and 4
        // high.
        assertEquals(8, thumbnail.getWidth());
        assertEquals(4, thumbnail.getHeight());
        // 200 s lies past the last cue, so there is no thumbnail for it.
        assertNull(decoder.getThumbnail(200));
    }
}
