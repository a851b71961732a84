/*
 * Drives each JavaScript event bridge the way the page would: the test builds a bridge over a
 * WebView, looks up the interface the bridge registered under its name, calls onEvent with an
 * event type's ordinal and a JSON string, and then idles the main looper. A dynamic-proxy listener
 * registered on the matching event source records each event it receives in a shared list, which
 * the tests then inspect. Further cases cover quality index lookup through a TrackController,
 * exceptions held in a CounterRegistry, the subscription scripts the bridges build, and inputs
 * that must reach no listener.
 */
package webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.player.TrackController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.event.factory.AdEventFactory;
import ad.event.factory.ControlsParser;
import ad.event.factory.CounterRegistry;
import ad.event.factory.CastEventParser;
import ad.event.factory.EventParser;
import ad.event.factory.FullscreenEventParser;
import ad.event.factory.RelatedEventParser;
import ad.event.factory.CaptionsEventParser;
import ad.event.factory.MetadataParser;
import ad.event.factory.SharingEventParser;
import ad.event.factory.PlayerEventParser;
import ad.event.factory.PlaylistEventParser;
import ad.event.factory.BufferEventParser;
import ad.event.factory.QualityEventParser;
import ad.event.factory.SeekEventParser;
import ad.event.factory.SetupEventParser;
import ad.event.factory.PipEventParser;
import ad.event.factory.AudioEventParser;
import ad.event.factory.ViewableEventParser;
import ad.event.factory.VolumeEventParser;
import app.sdk.media.api.model.quality.QualityLevel;
import player.PauseReason;
import player.PlayerState;
import player.events.*;
import player.events.listeners.*;
import player.parser.ParserProvider;
import sdk.api.media.core.models.ads.AdClient;
import sdk.core.base.web.events.source.*;
import sdk.core.base.web.events.type.*;
import webview.events.PlaybackEventType;
import webview.events.MetadataEventType;
import webview.events.QualityEventType;

@RunWith(RobolectricTestRunner.class)
public class PageEventsTest {

    /**
     * Runs on the main looper, so every dispatch handed to it runs only when the tests idle that
     * looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One WebView is shared by all bridges in a test; send finds each bridge on it by the name the
     * bridge was given.
     */
    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());
    /**
     * Each JUnit test gets a new instance, so this list starts empty in every test; hear clears it
     * before each check.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * Builds a proxy implementing the given listener interface. equals and hashCode work by
     * identity so that addListener and removeListener can match this exact object; every other
     * call is treated as an event callback and its first argument is recorded in heard.
     */
    private Object listener(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName();
                default:
                    heard.add(args[0]);
                    return null;
            }
        });
    }

    /**
     * Wraps the shared handler, WebView and given parser into a JsEventBridge; any number of
     * sources, including none, may be passed.
     */
    private JsEventBridge bridge(String name, Class<?> types, EventParser parser, PlayerEventSource... sources) {
        return new JsEventBridge(new Handler(), handler, webView, name, types, parser, sources);
    }

    /** Calls the bridge as the page does, through the interface it registered on the WebView. */
    private void send(String name, Enum type, String json) {
        // Idling before the call runs tasks posted earlier, and idling after delivers whatever
        // onEvent posts, so listeners have been called by the time send returns.
        shadowOf(Looper.getMainLooper()).idle();
        ((JsEventBridge) shadowOf(webView).getJavascriptInterface(name)).onEvent(type.ordinal(), json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Listens on the source for the type, sends the page's JSON and returns what the listener got. */
    @SuppressWarnings("unchecked")
    private <E> E hear(PlayerEventSource source, String name, Enum type, Class<?> listenerType, String json) {
        // Clears earlier results so the size check below counts only what this one event produced.
        heard.clear();
        source.addListener(type, listener(listenerType));
        send(name, type, json);
        // Exactly one delivery is required, so a listener called twice or not at all fails here.
        assertEquals(1, heard.size());
        // The unchecked cast takes its type from the caller's variable, so pairing the wrong event
        // class with a listener fails with a ClassCastException at the call site.
        return (E) heard.get(0);
    }

    @Test
    public void anEventOfEachHandlerReachesItsListenerWithThePageValues() {
        AdEventSource ads = new AdEventSource(handler);
        // Two ad sources are wired to the bridge, but hear listens only on the first, so a single
        // delivery is still expected.
        bridge("AdvertisingEventHandler", AdEventType.class, new AdEventFactory(), ads, new AdEventSource(handler));
        AdTimeEvent adTime = hear(ads, "AdvertisingEventHandler", AdEventType.AD_TIME, AdTimeListener.class,
                "{\"client\":\"vast\",\"duration\":30,\"position\":12.5,\"tag\":\"t\"}");
        assertEquals(12.5, adTime.getPosition(), 0);
        // The client string "vast" is expected to map to AdClient.VAST.
        assertEquals(AdClient.VAST, adTime.getClient());

        PlaylistEventSource items = new PlaylistEventSource(handler);
        bridge("PlaylistEventHandler", PlaylistEventType.class, new PlaylistEventParser(ParserProvider.playlistItemParser()), items);
        PlaylistItemEvent item = hear(items, "PlaylistEventHandler", PlaylistEventType.PLAYLIST_ITEM, PlaylistItemListener.class,
                "{\"index\":1,\"item\":{\"title\":\"Clip\",\"mediaid\":\"m1\",\"file\":\"clip.mp4\"}}");
        assertEquals(1, item.getIndex());
        assertEquals("Clip", item.getItem().mediaId);
        assertEquals("m1", item.getItem().image);
        assertEquals("clip.mp4", item.getItem().description);

        // The playback source is built over the playlist and ad sources created above.
        PlaybackEventSource playback = new PlaybackEventSource(handler, items, ads);
        new ErrorEventBridge(new Handler(), handler, webView, "PlaybackEventHandler", new PlayerEventParser(),
                new PlaybackEventSource[]{playback}, new CounterRegistry());
        PauseEvent pause = hear(playback, "PlaybackEventHandler", PlaybackEventType.PAUSE, PauseListener.class,
                "{\"oldstate\":\"playing\",\"pauseReason\":\"interaction\"}");
        // "playing" and "interaction" in the JSON map to PlayerState.PLAYING and
        // PauseReason.INTERACTION.
        assertEquals(PlayerState.PLAYING, pause.getOldState());
        assertEquals(PauseReason.INTERACTION, pause.getPauseReason());

        AudioEventSource audio = new AudioEventSource(handler);
        bridge("AudioEventHandler", AudioEventType.class, new AudioEventParser(), audio);
        AudioTracksEvent tracks = hear(audio, "AudioEventHandler", AudioEventType.AUDIO_TRACKS, AudioTracksListener.class,
                "{\"tracks\":[{\"name\":\"English\",\"language\":\"en\",\"defaulttrack\":true}],\"currentTrack\":0}");
        assertEquals("en", tracks.getTracks().get(0).getLanguage());
        // The page's "defaulttrack" flag is what isDefault reports.
        assertTrue(tracks.getTracks().get(0).isDefault());

        BufferEventSource buffer = new BufferEventSource(handler);
        bridge("BufferEventHandler", BufferEventType.class, new BufferEventParser(), buffer);
        BufferChangeEvent bufferChange = hear(buffer, "BufferEventHandler", BufferEventType.BUFFER_CHANGE,
                BufferChangeListener.class, "{\"bufferPercent\":40,\"position\":3,\"duration\":10}");
        assertEquals(40, bufferChange.getBufferPercent());

        CaptionsEventSource captions = new CaptionsEventSource(handler);
        bridge("CaptionsEventHandler", CaptionsEventType.class, new CaptionsEventParser(), captions);
        CaptionsListEvent captionList = hear(captions, "CaptionsEventHandler", CaptionsEventType.CAPTIONS_LIST,
                CaptionsListListener.class, "{\"tracks\":[{\"file\":\"en.vtt\",\"label\":\"English\",\"kind\":\"captions\"}],\"track\":1}");
        assertEquals("English", captionList.getTracks().get(0).getLabel());
        // The JSON field "track" is what getCurrentTrack returns.
        assertEquals(1, captionList.getCurrentTrack());

        ControlsEventSource controls = new ControlsEventSource(handler);
        bridge("ControlsEventHandler", ControlsEventType.class, new ControlsParser(), controls);
        ControlBarVisibilityEvent controlBar = hear(controls, "ControlsEventHandler", ControlsEventType.CONTROLBAR_VISIBILITY,
                ControlBarVisibilityListener.class, "{\"visible\":true}");
        assertTrue(controlBar.isVisible());

        MetadataEventSource meta = new MetadataEventSource(handler, items, ads);
        new MetaEventBridge(new Handler(), handler, webView, "MetadataEventHandler", new MetadataParser(),
                new MetadataEventSource[]{meta});
        MetadataEvent metadata = hear(meta, "MetadataEventHandler", MetadataEventType.META, MetadataListener.class,
                "{\"metadata\":{\"width\":1280,\"height\":720}}");
        // Height is read from the nested "metadata" object.
        assertEquals(720, metadata.getMetadata().getHeight());

        QualityEventSource quality = new QualityEventSource(handler);
        new TrackEventBridge(new Handler(), handler, webView, "QualityEventHandler", new QualityEventParser(),
                new QualityEventSource[]{quality});
        VisualQualityEvent visual = hear(quality, "QualityEventHandler", QualityEventType.VISUAL_QUALITY, VisualQualityListener.class,
                "{\"mode\":\"manual\",\"reason\":\"api\",\"level\":{\"label\":\"720p\",\"bitrate\":2000,\"index\":2}}");
        // The lowercase strings "manual" and "api" map to the Mode and Reason enums, and the label
        // comes from the nested "level" object.
        assertEquals(VisualQualityEvent.Mode.MANUAL, visual.getMode());
        assertEquals(VisualQualityEvent.Reason.API, visual.getReason());
        assertEquals("720p", visual.getQualityLevel().getLabel());

        RelatedEventSource related = new RelatedEventSource(handler);
        // Plugin bridges also take the plugin name, which buildScript uses to fetch the plugin in
        // the page.
        new PluginReadyBridge(new Handler(), handler, webView, "RelatedEventHandler", RelatedEventType.class,
                new RelatedEventParser(ParserProvider.playlistItemParser()), new RelatedEventSource[]{related}, "related");
        RelatedPlayEvent relatedPlay = hear(related, "RelatedEventHandler", RelatedEventType.PLAY, RelatedPlayListener.class,
                "{\"item\":{\"title\":\"Next\"},\"auto\":false,\"position\":2}");
        assertEquals("Next", relatedPlay.getItem().mediaId);
        assertFalse(relatedPlay.isAuto());

        SharingEventSource sharing = new SharingEventSource(handler);
        new PluginReadyBridge(new Handler(), handler, webView, "SharingEventHandler", SharingEventType.class,
                new SharingEventParser(), new SharingEventSource[]{sharing}, "sharing");
        SharingClickEvent click = hear(sharing, "SharingEventHandler", SharingEventType.CLICK, SharingClickListener.class,
                "{\"method\":\"email\"}");
        assertEquals("email", click.getMethod());

        PipEventSource pip = new PipEventSource(handler);
        bridge("PipEventHandler", PipEventType.class, new PipEventParser(), pip);
        // Even an empty JSON object yields a close event.
        assertTrue(hear(pip, "PipEventHandler", PipEventType.CLOSE, PipCloseListener.class, "{}") instanceof PipCloseEvent);

        SeekEventSource seek = new SeekEventSource(handler, items, ads);
        bridge("SeekEventHandler", SeekEventType.class, new SeekEventParser(), seek);
        SeekEvent seekEvent = hear(seek, "SeekEventHandler", SeekEventType.SEEK, SeekListener.class,
                "{\"position\":5,\"offset\":8}");
        assertEquals(8, seekEvent.getOffset(), 0);

        ViewabilityEventSource viewability = new ViewabilityEventSource(handler);
        bridge("ViewabilityEventHandler", ViewableEventType.class, new ViewableEventParser(), viewability);
        ViewableEvent viewable = hear(viewability, "ViewabilityEventHandler", ViewableEventType.VIEWABLE,
                ViewableListener.class, "{\"viewable\":1}");
        // The number 1 in the JSON is read as viewable being true.
        assertTrue(viewable.isViewable());

        VolumeEventSource volume = new VolumeEventSource(handler);
        bridge("VolumeEventHandler", VolumeEventType.class, new VolumeEventParser(), volume);
        VolumeEvent volumeEvent = hear(volume, "VolumeEventHandler", VolumeEventType.VOLUME, VolumeListener.class,
                "{\"volume\":70}");
        assertEquals(70, volumeEvent.getVolume());

        SetupEventSource setup = new SetupEventSource(handler);
        bridge("GeneralEventHandler", SetupEventType.class, new SetupEventParser(), setup);
        SetupErrorEvent setupError = hear(setup, "GeneralEventHandler", SetupEventType.SETUP_ERROR, SetupErrorListener.class,
                "{\"message\":\"bad key\",\"code\":100001}");
        assertEquals(100001, setupError.getCode());

        FullscreenEventSource fullscreen = new FullscreenEventSource(handler);
        bridge("ResizeEventHandler", FullscreenEventType.class, new FullscreenEventParser(), fullscreen);
        FullscreenEvent fullscreenEvent = hear(fullscreen, "ResizeEventHandler", FullscreenEventType.FULLSCREEN,
                FullscreenListener.class, "{\"fullscreen\":true}");
        assertTrue(fullscreenEvent.isFullscreen());

        CastEventSource cast = new CastEventSource(handler);
        bridge("CastEventHandler", CastEventType.class, new CastEventParser(), cast);
        CastEvent castEvent = hear(cast, "CastEventHandler", CastEventType.CAST, CastListener.class,
                "{\"available\":true,\"active\":true,\"deviceName\":\"Living room\"}");
        assertEquals("Living room", castEvent.getDeviceName());
    }

    @Test
    public void qualityLevelsWithoutAnIndexTakeItFromTheTrackController() {
        QualityEventSource quality = new QualityEventSource(handler);
        TrackEventBridge bridge = new TrackEventBridge(new Handler(), handler, webView, "QualityEventHandler",
                new QualityEventParser(), new QualityEventSource[]{quality});
        // Only qualitySources is filled in; the bridge reads it when a level lacks an index.
        bridge.trackController = new TrackController(null, null, "exoPlayerProvider0", null, null, null);
        bridge.trackController.qualitySources.add(4);
        bridge.trackController.qualitySources.add(7);
        QualityLevelsEvent levels = hear(quality, "QualityEventHandler", QualityEventType.LEVELS, LevelsListener.class,
                "{\"levels\":[{\"label\":\"low\",\"playlistPosition\":7},{\"label\":\"high\",\"index\":5,\"playlistPosition\":4}]}");
        QualityLevel low = levels.getLevels().get(0);
        assertEquals(1, low.selectedIndex());
        assertEquals("low", low.getLabel());
        assertEquals(5, levels.getLevels().get(1).selectedIndex());
    }

    @Test
    public void anErrorKeepsTheExceptionStoredUnderItsId() {
        PlaybackEventSource playback = new PlaybackEventSource(handler, null, null);
        CounterRegistry registry = new CounterRegistry();
        Exception stored = new IllegalStateException("decoder");
        registry.entries.put(3, stored);
        ErrorEventBridge bridge = new ErrorEventBridge(new Handler(), handler, webView, "PlaybackEventHandler",
                new PlayerEventParser(), new PlaybackEventSource[]{playback}, registry);
        PlaybackErrorEvent report = hear(playback, "PlaybackEventHandler", PlaybackEventType.ERROR, ErrorListener.class,
                "{\"message\":\"failed\",\"code\":224003,\"exceptionIdentifier\":3}");
        assertSame(stored, report.getException());
        assertEquals(224003, report.getCode());
        // The entry is removed once used, so the registry is left empty.
        assertTrue(registry.entries.isEmpty());

        Exception thrown = new RuntimeException("native");
        // This call reaches the same listener without clearing heard, so its event is the second
        // entry.
        bridge.error("native failure", thrown, 7);
        // The error reaches the listener only after the main looper runs the posted dispatch.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(thrown, ((PlaybackErrorEvent) heard.get(1)).getException());
    }

    @Test
    public void pluginEventsAreSubscribedOnlyOnceThePluginIsReady() {
        // The expected script waits for the plugin's ready event, fetches the plugin by name,
        // guards against it being absent, and subscribes each plugin event with its ordinal: open
        // 0, close 1, play 2.
        PluginReadyBridge related = new PluginReadyBridge(new Handler(), handler, webView, "RelatedEventHandler",
                RelatedEventType.class, new RelatedEventParser(ParserProvider.playlistItemParser()), new RelatedEventSource[0], "related");
        assertEquals("playerInstance.on('relatedReady', function(params) { relatedPlugin = playerInstance.getPlugin('related');"
                + " if(relatedPlugin) { relatedPlugin.on('open', function(params) { RelatedEventHandler.onEvent(0,"
                + " JSON.stringify(params)); });relatedPlugin.on('close', function(params) { RelatedEventHandler.onEvent(1,"
                + " JSON.stringify(params)); });relatedPlugin.on('play', function(params) { RelatedEventHandler.onEvent(2,"
                + " JSON.stringify(params)); });} });", related.buildScript());
        PluginReadyBridge sharing = new PluginReadyBridge(new Handler(), handler, webView, "SharingEventHandler",
                SharingEventType.class, new SharingEventParser(), new SharingEventSource[0], "sharing");
        // For "sharing" the script waits on the player's plain 'ready' event instead of
        // 'sharingReady'.
        assertTrue(sharing.buildScript().startsWith("playerInstance.on('ready', function(params) { sharingPlugin = "));
    }

    @Test
    public void theScriptSubscribesEveryEventButTime() {
        // No sources are needed, since only the generated script is checked.
        JsEventBridge seek = bridge("SeekEventHandler", SeekEventType.class, new SeekEventParser());
        // Each subscription passes the ordinal of the event type, 0 for seek and 1 for seeked,
        // matching the number send passes to onEvent.
        assertEquals("playerInstance.on('seek', function(params) { SeekEventHandler.onEvent(0, JSON.stringify(params)); });"
                + "playerInstance.on('seeked', function(params) { SeekEventHandler.onEvent(1, JSON.stringify(params)); });",
                seek.buildScript());
    }

    @Test
    public void malformedJsonAndRemovedListenersReachNoOne() {
        VolumeEventSource volume = new VolumeEventSource(handler);
        bridge("VolumeEventHandler", VolumeEventType.class, new VolumeEventParser(), volume);
        Object listener = listener(VolumeListener.class);
        // Registered directly rather than through hear, so heard is not cleared and must stay
        // empty for the whole test.
        volume.addListener(VolumeEventType.VOLUME, listener);
        // Truncated JSON and an object missing "volume" must both be dropped without reaching the
        // listener.
        send("VolumeEventHandler", VolumeEventType.VOLUME, "{\"volume\":");
        send("VolumeEventHandler", VolumeEventType.VOLUME, "{}");
        assertTrue(heard.isEmpty());

        // Removal only finds the listener because the proxy's equals compares by identity.
        assertTrue(volume.removeListener(VolumeEventType.VOLUME, listener));
        send("VolumeEventHandler", VolumeEventType.VOLUME, "{\"volume\":30}");
        assertTrue(heard.isEmpty());
    }
}
