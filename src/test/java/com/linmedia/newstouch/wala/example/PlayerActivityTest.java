/*
 * Runs the example PlayerActivity under Robolectric with the PageScripts shadow installed;
 * PageScripts.of(page) lists every script the player sent to its page. Setup builds and resumes
 * the activity and reads the player's WebView by reflection. Tests then act as the page by calling
 * the registered bridges through page(), and check the scripts sent, the listener record in
 * activity.heard, the fullscreen dialog, picture-in-picture, cast state and teardown. Tests that
 * need the page's player set up call license() and send READY first.
 */
package com.linmedia.newstouch.wala.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ads.jwplayer.PageScripts;
import app.license.LicenseInfo;
import app.license.edition.LicenseEdition;
import app.player.PlayerBridge;
import app.player.api.core.events.EventType;
import app.player.core.api.config.PlayerConfig;
import app.player.events2.PlayerController;
import app.player.setup.PlayerFactory;
import player.ControlElement;
import player.events.listeners.AdImpressionListener;
import player.events.listeners.LevelsListener;
import player.events.listeners.MetadataCueParsedListener;
import player.playlist.model.PlaylistItem;
import player.ui.controls.ControlsManager;
import player.ui.controls.UiPresenter;
import player.ui.view.JwPlayerView;
import sdk.core.ads.parser.StreamParser;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import sdk.core.base.web.events.type.SetupEventType;
import sdk.core.model.data.media.ads.dai.ImaDaiSettings;
import sdk.player.control.JsSetup;
import webview.bridge.JsEventBridge;
import webview.events.PlaybackEventType;
import webview.events.MetadataEventType;
import webview.events.QualityEventType;

/**
 * The start: the example Activity builds the player through the real PlayerFactory. The page's
 * side is played by calling the JavaScript interfaces the player registered on its WebView, as the
 * page would; the licence step takes a LicenseInfo, as no key is made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class PlayerActivityTest {
    /** Every handler the page calls: the 18 event bridges, the playlist, the providers, the ad plugins. */
    private static final List<String> HANDLERS = Arrays.asList("AdvertisingEventHandler", "PlaylistEventHandler",
            "PlaybackEventHandler", "AudioEventHandler", "BufferEventHandler", "CaptionsEventHandler",
            "ControlsEventHandler", "MetadataEventHandler", "QualityEventHandler", "RelatedEventHandler",
            "SharingEventHandler", "PipEventHandler", "SeekEventHandler", "ViewabilityEventHandler",
            "VolumeEventHandler", "GeneralEventHandler", "ResizeEventHandler", "CastEventHandler",
            "SDKPlaylistItemCallbackController", "activeProviderTracker", "exoPlayerProvider0", "exoPlayerProvider1",
            "exoPlayerProvider2", "ImaNativePlugin", "DaiNativePlugin");

    /**
     * The media router's remote-playback category, given to the test routes whose adding,
     * selecting and removing show up in cast scripts.
     */
    private static final String REMOTE_PLAYBACK = "android.media.intent.category.REMOTE_PLAYBACK";
    /**
     * Prefix of every cast script; findLast(CAST) gives the newest cast state sent.
     */
    private static final String CAST = "playerInstance.trigger('cast', ";

    /**
     * Kept so tests can pause, resume, stop and destroy the activity.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    /**
     * The player's own WebView, the one whose interfaces and recorded scripts are checked.
     */
    private WebView page;

    @Before
    public void setUp() throws Exception {
        // Robolectric starts no provider of the manifest: Picasso's, which gives it its context, is started here.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.linmedia.newstouch.wala.com.squareup.picasso");
        // setup() takes the activity through create, start and resume. The idle then runs whatever
        // was posted, so the player is built before its WebView is read.
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        activity = controller.get();
        idle();
        page = field(activity.player, "webView");
    }

    @After
    public void printWhatThePlayerDid() {
        System.out.println("Scripts sent to the page:");
        for (String script : PageScripts.of(page)) {
            System.out.println("  " + script);
        }
        System.out.println("Events the listeners received: " + activity.heard);
    }

    @Test
    public void theActivityBuildsThePlayerWithEveryHandlerAndLoadsThePage() {
        assertTrue(activity.player instanceof PlayerBridge);
        // Each name is also the assertion message, so a failure names the missing interface.
        for (String handler : HANDLERS) {
            assertNotNull(handler, shadowOf(page).getJavascriptInterface(handler));
        }
        assertEquals(JsSetup.PAGE_URL, shadowOf(page).getLastLoadedUrl());
        // Script in a local file can't read other origins.
        assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());
        // Once the page has loaded, its client subscribes the bridges to the page player's events.
        shadowOf(page).getWebViewClient().onPageFinished(page, JsSetup.PAGE_URL);
        // Subscriptions pass a number as the bridge's first argument, as page() does with an event
        // type's ordinal.
        assertTrue(last().contains("playerInstance.on('play', function(params) { PlaybackEventHandler.onEvent(0,"));
    }

    @Test
    public void theConfigsSetupReachesThePageOnceLicensed() throws Exception {
        // No setup script is sent before the licence is given.
        assertFalse(sent("playerInstance.setup("));
        license();
        String setup = find("playerInstance.setup(");
        assertTrue(setup, setup.contains("\"title\":\"First clip\""));
        // Android's org.json escapes '/' as '\/', hence the escaped URL in the expected text.
        assertTrue(setup, setup.contains("\"file\":\"https:\\/\\/example.com\\/second.mp4\""));
        assertTrue(setup, setup.contains("\"autostart\":true"));
    }

    @Test
    public void aDrmAndADaiItemReachThePageWithTheirSettings() throws Exception {
        ImaDaiSettings dai = new ImaDaiSettings(null, "2528370", "tears-of-steel", null, ImaDaiSettings.StreamFormat.DASH, null);
        // updateState replaces the activity's config before the licence, so the setup sent carries
        // these two items.
        activity.player.updateState(new PlayerConfig.Builder().playlist(Arrays.asList(
                new PlaylistItem.Builder().setDescription("https://example.com/drm.mpd")
                        .setDrmConfig(new JSONObject("{\"widevine\":{\"url\":\"https://example.com/license\"}}")).build(),
                new PlaylistItem.Builder().setImaDaiSettings(dai).build())).build());
        license();
        String setup = find("playerInstance.setup(");
        // Taking the text from the first '{' to the last '}' drops the call prefix and the closing
        // ');', leaving the config object.
        JSONArray playlist = new JSONObject(setup.substring(setup.indexOf('{'), setup.lastIndexOf('}') + 1)).getJSONArray("playlist");
        assertEquals("https://example.com/license", playlist.getJSONObject(0).getJSONObject("drm").getJSONObject("widevine").getString("url"));
        // The DAI settings are read back with StreamParser to check that they survive the trip
        // through JSON.
        ImaDaiSettings sent = new StreamParser().parse(playlist.getJSONObject(1).getJSONObject("imaDaiSettings"));
        assertEquals("2528370", sent.getContentSourceId());
        assertEquals("tears-of-steel", sent.getVideoId());
        assertEquals(ImaDaiSettings.StreamFormat.DASH, sent.getStreamFormat());
    }

    @Test
    public void listenersRegisteredThroughHandleEventHearThePage() throws Exception {
        // Events go in page order. The PLAYLIST event adds nothing to heard, so the five expected
        // entries match the five later calls.
        page("PlaylistEventHandler", PlaylistEventType.PLAYLIST, "{\"playlist\":[{\"title\":\"First clip\","
                + "\"file\":\"https://example.com/first.mp4\"},{\"title\":\"Second clip\",\"file\":\"https://example.com/second.mp4\"}]}");
        page("PlaylistEventHandler", PlaylistEventType.PLAYLIST_ITEM,
                "{\"index\":1,\"item\":{\"title\":\"Second clip\",\"file\":\"https://example.com/second.mp4\"}}");
        page("PlaybackEventHandler", PlaybackEventType.PLAY, "{\"oldstate\":\"buffering\"}");
        page("SeekEventHandler", SeekEventType.TIME, "{\"position\":1.5,\"duration\":30}");
        page("AdvertisingEventHandler", AdEventType.AD_PLAY,
                "{\"creativetype\":\"video/mp4\",\"newstate\":\"playing\",\"oldstate\":\"buffering\",\"tag\":\"preroll\"}");
        page("PlaybackEventHandler", PlaybackEventType.ERROR, "{\"message\":\"Cannot load\",\"code\":232011}");
        // The duration sent as 30 comes back as 30.0 in the time entry.
        assertEquals(Arrays.asList("playlistItem 1", "play", "time 1.5 / 30.0", "adPlay preroll",
                "error 232011 Cannot load"), activity.heard);
    }

    @Test
    public void aLevelsEventWithItsCurrentQualityReachesTheAppsListener() {
        List<Integer> current = new ArrayList<>();
        // Listeners passed to handleEvent are cast to the listener interface matching the event
        // type.
        activity.player.handleEvent(EventType.LEVELS, (LevelsListener) e -> current.add(e.getCurrentQuality()));
        page("QualityEventHandler", QualityEventType.LEVELS, "{\"levels\":[{\"label\":\"Auto\"},{\"label\":\"720p\"}],\"currentQuality\":1}");
        assertEquals(List.of(1), current);
    }

    @Test
    public void anAdImpressionWithoutSkipOffsetGivesTheOverlayTheAdsPlaceInItsPod() throws Exception {
        List<String> tags = new ArrayList<>();
        activity.player.handleEvent(EventType.AD_IMPRESSION, (AdImpressionListener) e -> tags.add(e.getTag()));
        page("AdvertisingEventHandler", AdEventType.AD_IMPRESSION, "{\"tag\":\"preroll\",\"podcount\":3,\"sequence\":2}");
        assertEquals(List.of("preroll"), tags);
        // The pod position is read through uiPresenter, its ControlsManager and the ads control's
        // podIndexLive; sequence 2 arrives there as 2.
        ControlsManager controls = ((UiPresenter) field(activity.player, "uiPresenter")).controller;
        assertEquals(2, ((LiveData) field(controls.controls.get(ControlElement.ADS_CONTROL), "podIndexLive")).getValue());
    }

    @Test
    public void aParsedMetadataCueReachesTheAppsListener() {
        List<Integer> heights = new ArrayList<>();
        activity.player.handleEvent(EventType.METADATA_CUE_PARSED,
                (MetadataCueParsedListener) e -> heights.add(e.getMetadata().getHeight()));
        // The height sits inside the nested metadata object.
        page("MetadataEventHandler", MetadataEventType.METADATA_CUE_PARSED, "{\"metadataType\":\"id3\",\"metadata\":{\"height\":720}}");
        assertEquals(List.of(720), heights);
    }

    @Test
    public void apiCallsReachThePageAndTheFullscreenHandler() throws Exception {
        license();
        page("GeneralEventHandler", SetupEventType.READY, "{\"setupTime\":12}");
        activity.player.stopPlayback();
        activity.player.restart();
        activity.player.setFullscreen(true, true);
        idle();
        List<String> scripts = PageScripts.of(page);
        // Earlier scripts come from setup and READY, so the check starts after the stop script.
        // Restart sends seek(0.0) then play, and the fullscreen set follows.
        int stop = scripts.indexOf("playerInstance.stop();");
        assertTrue(stop >= 0);
        assertEquals(Arrays.asList("playerInstance.seek(0.0);", "playerInstance.play();",
                "playerInstance.set('fullscreen', true);"), scripts.subList(stop + 1, stop + 4));
        // The default fullscreen handler shows the player view in its fullscreen dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The player view is attached and shares its root with the dialog's window.
        assertTrue(activity.playerView.getParent() != null
                && activity.playerView.getRootView() == dialog.getWindow().getDecorView().getRootView());
    }

    @Test
    public void backWhileFullscreenLeavesFullscreenAsThePlayerDoes() throws Exception {
        license();
        page("GeneralEventHandler", SetupEventType.READY, "{\"setupTime\":12}");
        activity.player.setFullscreen(true, true);
        idle();
        // The dialog is kept so the end of the test can show the same one opening again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back on the dialog closes it, returns the view to the activity's window and tells the
        // page fullscreen is false.
        dialog.onBackPressed();
        idle();
        assertFalse(dialog.isShowing());
        assertSame(activity.getWindow().getDecorView(), activity.playerView.getRootView());
        assertEquals("playerInstance.set('fullscreen', false);", last());
        // The fullscreen button works again.
        activity.player.setFullscreen(true, true);
        idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theAppEntersPictureInPictureFromTheActivityItRegistered() throws Exception {
        license();
        page("GeneralEventHandler", SetupEventType.READY, "{\"setupTime\":12}");
        activity.player.registerActivityForPictureInPicture(activity, null);
        // The activity registered just before is the one put into picture-in-picture; the page
        // then gets an open trigger.
        assertTrue(activity.player.enterPictureInPicture());
        idle();
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals("playerInstance.trigger('open', {});", last());
    }

    @Test
    public void theActivitysPauseResumeAndDestroyReachThePlayer() throws Exception {
        // Pausing pauses the WebView and sends a script removing a mute entry from localStorage.
        controller.pause();
        idle();
        assertTrue(shadowOf(page).wasOnPauseCalled());
        assertTrue(sent("localStorage.removeItem('jwplayer.mute');"));
        controller.resume();
        idle();
        assertTrue(shadowOf(page).wasOnResumeCalled());
        // The controls map is read before teardown so its emptying can be checked after destroy.
        ControlsManager controls = ((UiPresenter) field(activity.player, "uiPresenter")).controller;
        assertFalse(controls.controls.isEmpty());
        controller.pause().stop().destroy();
        idle();
        assertTrue(controls.controls.isEmpty());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void theCastEventNamesTheDeviceConnectedTo() throws Exception {
        license();
        page("GeneralEventHandler", SetupEventType.READY, "{\"setupTime\":12}");
        MediaRouter router = MediaRouter.getInstance(activity);
        MediaRouter.RouteInfo tv = new MediaRouter.RouteInfo("tv", "Living room", REMOTE_PLAYBACK);
        router.addRoute(tv);
        // Selecting a route makes the cast state available and active, with the route's name as
        // deviceName.
        router.selectRoute(tv);
        idle();
        assertEquals("playerInstance.trigger('cast', {\"available\":true,\"active\":true,\"deviceName\":\"Living room\"});",
                findLast(CAST));
    }

    @Test
    public void devicesComingAndGoingWhileThePlayerIsPausedAreSeenOnResume() throws Exception {
        license();
        page("GeneralEventHandler", SetupEventType.READY, "{\"setupTime\":12}");
        MediaRouter router = MediaRouter.getInstance(activity);
        MediaRouter.RouteInfo tv = new MediaRouter.RouteInfo("tv", "Living room", REMOTE_PLAYBACK);
        // Routes are added and removed while paused. The cast script after each resume reflects
        // the change: an added route gives available but inactive with an empty name, and a
        // removed one gives nothing available.
        controller.pause();
        router.addRoute(tv);
        controller.resume();
        idle();
        assertEquals("playerInstance.trigger('cast', {\"available\":true,\"active\":false,\"deviceName\":\"\"});", findLast(CAST));
        controller.pause();
        router.removeRoute(tv);
        controller.resume();
        idle();
        assertEquals("playerInstance.trigger('cast', {\"available\":false,\"active\":false,\"deviceName\":\"\"});", findLast(CAST));
    }

    @Test
    public void buildingOffTheMainThreadIsRefused() throws Exception {
        JwPlayerView view = new JwPlayerView(activity);
        HandlerThread thread = new HandlerThread("player");
        thread.start();
        // Any throwable from the background thread is kept for checking on the test thread.
        // countDown runs after the try on both paths, so the latch opens either way.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        new Handler(thread.getLooper()).post(() -> {
            try {
                PlayerFactory.createPlayer(activity, activity, view, view, new WebView(activity),
                        new PlayerConfig.Builder().build(), null);
            } catch (Throwable e) {
                thrown.set(e);
            }
            done.countDown();
        });
        // The wait is bounded at 10 seconds, so a hang fails the test instead of blocking it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        thread.quit();
        // The host's lifecycle refuses the player's observer first, with an IllegalStateException of its own.
        assertTrue(String.valueOf(thrown.get()), thrown.get() instanceof IllegalStateException);
    }

    private void license() throws Exception {
        // The licence is set on the controller's JavaScript evaluator, reached by reflection. The
        // idle lets the setup it triggers reach the page.
        PlayerController playerController = field(activity.player, "playerController");
        playerController.javascriptEvaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        idle();
    }

    /**
     * Finds the bridge registered under handler and sends the event type's ordinal with the JSON.
     * It then idles so posted work runs before assertions.
     */
    private void page(String handler, Enum type, String json) {
        ((JsEventBridge) shadowOf(page).getJavascriptInterface(handler)).onEvent(type.ordinal(), json);
        idle();
    }

    /**
     * Newest script sent; with none recorded, get(-1) throws.
     */
    private String last() {
        List<String> scripts = PageScripts.of(page);
        return scripts.get(scripts.size() - 1);
    }

    private boolean sent(String start) {
        return find(start) != null;
    }

    /**
     * First script starting with start, or null; sent() turns this into yes or no.
     */
    private String find(String start) {
        for (String script : PageScripts.of(page)) {
            if (script.startsWith(start)) {
                return script;
            }
        }
        return null;
    }

    /**
     * Like find, but keeps scanning so it returns the newest match, or null.
     */
    private String findLast(String start) {
        String last = null;
        for (String script : PageScripts.of(page)) {
            if (script.startsWith(start)) {
                last = script;
            }
        }
        return last;
    }

    /**
     * Runs every task queued on the main looper; tests call it after each step that posts work.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
