/*
 * Feeds JSON events into the JavaScript bridges as the page would, and checks three consumers.
 * They are the events2 PlaybackStateTracker with the PlayerStateHolder, the item transition flag
 * of the other PlaybackStateTracker, and ActivityVolumeHandler's choice of volume stream. The
 * @Before method registers one bridge per handler name on a shared WebView, each tied to an event
 * enum, a parser and one source. page looks a bridge up by name, passes the event's ordinal with
 * its JSON, then idles the main looper so the asserts see the updated state. The sources are
 * fields, so consumers built inside a test subscribe to the same sources the bridges feed.
 */
package app.player.events2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.event.factory.AdEventFactory;
import ad.event.factory.CounterRegistry;
import ad.event.factory.EventParser;
import ad.event.factory.PlayerEventParser;
import ad.event.factory.PlaylistEventParser;
import ad.event.factory.SeekEventParser;
import ad.event.factory.SetupEventParser;
import ad.event.factory.VolumeEventParser;
import app.player.core.api.config.PlayerConfig;
import app.player.state.PlayerStateHolder;
import player.PlayerState;
import player.events.SetupCompleteEvent;
import player.parser.ParserProvider;
import sdk.core.base.web.events.source.*;
import sdk.core.base.web.events.type.*;
import webview.bridge.ErrorEventBridge;
import webview.bridge.JsEventBridge;
import webview.events.PlaybackEventType;

/** Page events, sent through the bridges PlayerFactory builds, move the player's state holders. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStateTest {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());
    private final AdEventSource ads = new AdEventSource(handler);
    private final PlaylistEventSource items = new PlaylistEventSource(handler);
    /**
     * The playback and seek sources also take the playlist and ad sources; every source shares one
     * main-looper handler.
     */
    private final PlaybackEventSource playback = new PlaybackEventSource(handler, items, ads);
    private final SeekEventSource seek = new SeekEventSource(handler, items, ads);
    private final VolumeEventSource volume = new VolumeEventSource(handler);
    private final SetupEventSource setup = new SetupEventSource(handler);

    /**
     * Registers a bridge under name that reads events of the enum types, parses them with parser
     * and delivers them to source alone; the WebView holds it as a JavaScript interface.
     */
    private void bridge(String name, Class<?> types, EventParser parser, PlayerEventSource source) {
        new JsEventBridge(new Handler(), handler, webView, name, types, parser, new PlayerEventSource[]{source});
    }

    @Before
    public void bridges() {
        bridge("AdvertisingEventHandler", AdEventType.class, new AdEventFactory(), ads);
        bridge("PlaylistEventHandler", PlaylistEventType.class, new PlaylistEventParser(ParserProvider.playlistItemParser()), items);
        // The playback handler is an ErrorEventBridge, not a plain JsEventBridge, so it also takes
        // a counter registry.
        new ErrorEventBridge(new Handler(), handler, webView, "PlaybackEventHandler", new PlayerEventParser(),
                new PlaybackEventSource[]{playback}, new CounterRegistry());
        bridge("SeekEventHandler", SeekEventType.class, new SeekEventParser(), seek);
        bridge("VolumeEventHandler", VolumeEventType.class, new VolumeEventParser(), volume);
        bridge("GeneralEventHandler", SetupEventType.class, new SetupEventParser(), setup);
        // Idling lets any posted bridge registration finish before a test looks the bridges up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bridge identifies an event by its ordinal within the enum it was built with, so the
     * constant must come from that same enum.
     */
    private void page(String name, Enum type, String json) {
        ((JsEventBridge) shadowOf(webView).getJavascriptInterface(name)).onEvent(type.ordinal(), json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageEventsMoveTheTrackerAndTheStateHolder() throws Exception {
        // The config's playlist is a single parsed item titled Intro, which resetState later
        // restores.
        PlayerConfig config = new PlayerConfig.Builder().playlist(Collections.singletonList(
                ParserProvider.playlistItemParser().parseJson("{\"title\":\"Intro\"}"))).build();
        PlaybackStateTracker tracker = new PlaybackStateTracker(playback, ads, new AudioEventSource(handler),
                new BufferEventSource(handler), new CaptionsEventSource(handler), items, new QualityEventSource(handler),
                seek, volume, new ControlsEventSource(handler), new FullscreenEventSource(handler), setup, config);
        // The holder starts UNSET and moves to IDLE only on SETUP.
        PlayerStateHolder holder = new PlayerStateHolder(setup, playback, items, ads);
        assertEquals(PlayerState.UNSET, holder.state.getValue());
        setup.onEvent(SetupEventType.SETUP, new SetupCompleteEvent(null, config));
        assertEquals(PlayerState.IDLE, holder.state.getValue());

        // A two-item playlist followed by the item at index 1 leaves the tracker holding both
        // items with 1 as its current index.
        page("PlaylistEventHandler", PlaylistEventType.PLAYLIST, "{\"playlist\":[{\"title\":\"A\"},{\"title\":\"B\"}]}");
        page("PlaylistEventHandler", PlaylistEventType.PLAYLIST_ITEM, "{\"index\":1,\"item\":{\"title\":\"B\"}}");
        assertEquals(2, tracker.items.size());
        assertEquals(1, tracker.currentIndex);

        // PLAY moves both tracker and holder to PLAYING; TIME gives position 12.5 of a 60
        // duration, VOLUME sets 40 and MUTE sets muted.
        page("PlaybackEventHandler", PlaybackEventType.PLAY, "{\"oldstate\":\"idle\"}");
        page("SeekEventHandler", SeekEventType.TIME, "{\"position\":12.5,\"duration\":60}");
        page("VolumeEventHandler", VolumeEventType.VOLUME, "{\"volume\":40}");
        page("VolumeEventHandler", VolumeEventType.MUTE, "{\"mute\":true}");
        assertTrue(tracker.muted);
        assertEquals(PlayerState.PLAYING, tracker.state);
        assertEquals(PlayerState.PLAYING, holder.state.getValue());
        assertEquals(12.5, tracker.position, 0);
        assertEquals(60, tracker.getDuration(), 0);
        assertEquals(40, tracker.volume, 0);

        // SEEKED alone moves the position to 30, and PAUSE then sets PAUSED in both.
        page("SeekEventHandler", SeekEventType.SEEKED, "{\"position\":30}");
        page("PlaybackEventHandler", PlaybackEventType.PAUSE, "{\"oldstate\":\"playing\",\"pauseReason\":\"interaction\"}");
        assertEquals(30, tracker.position, 0);
        assertEquals(PlayerState.PAUSED, tracker.state);
        assertEquals(PlayerState.PAUSED, holder.state.getValue());

        // A setup error from the page puts both the tracker and the holder in ERROR.
        page("GeneralEventHandler", SetupEventType.SETUP_ERROR, "{\"message\":\"bad key\",\"code\":100001}");
        assertEquals(PlayerState.ERROR, tracker.state);
        assertEquals(PlayerState.ERROR, holder.state.getValue());

        // A new setup starts again from the config: its playlist, full volume, and the control bar
        // as the UI config now says.
        config.uiConfig.showControlBar(false);
        // resetState rebuilds from the config: IDLE, the one-item config playlist in place of the
        // page's two items, volume 1.0 in place of 40, unmuted, and control bar visibility read
        // from uiConfig, which is why it is set to false just before.
        tracker.resetState();
        assertEquals(PlayerState.IDLE, tracker.state);
        assertEquals(config.playlist, tracker.items);
        assertEquals(1.0, tracker.volume, 0);
        assertFalse(tracker.controlBarVisible);
        assertFalse(tracker.muted);
    }

    @Test
    public void anItemTransitionLastsUntilTheNextItemOrPlay() {
        // A different class with the same name, from app.player.events, built on a progress
        // source.
        app.player.events.PlaybackStateTracker transitions = new app.player.events.PlaybackStateTracker(
                playback, setup, items, new ProgressEventSource(handler), ads);
        // BEFORE_COMPLETE from the ad source starts a transition, and the next PLAYLIST_ITEM ends
        // it.
        page("AdvertisingEventHandler", AdEventType.BEFORE_COMPLETE, "{}");
        assertTrue(transitions.isItemTransition());
        page("PlaylistEventHandler", PlaylistEventType.PLAYLIST_ITEM, "{\"index\":1,\"item\":{\"title\":\"B\"}}");
        assertFalse(transitions.isItemTransition());
        // COMPLETE from playback also starts a transition, and PLAY ends it.
        page("PlaybackEventHandler", PlaybackEventType.COMPLETE, "{}");
        assertTrue(transitions.isItemTransition());
        page("PlaybackEventHandler", PlaybackEventType.PLAY, "{\"oldstate\":\"idle\"}");
        assertFalse(transitions.isItemTransition());
    }

    @Test
    public void volumeKeysControlMusicFromBeforePlayUntilPauseOrComplete() {
        // A fully set-up activity is needed, because the handler changes the activity's volume
        // control stream.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ActivityVolumeHandler(activity, playback, ads);
        // BEFORE_PLAY routes the volume keys to the music stream, and PAUSE returns them to the
        // default stream.
        page("AdvertisingEventHandler", AdEventType.BEFORE_PLAY, "{}");
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        page("PlaybackEventHandler", PlaybackEventType.PAUSE, "{\"oldstate\":\"playing\",\"pauseReason\":\"interaction\"}");
        assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, activity.getVolumeControlStream());
        page("AdvertisingEventHandler", AdEventType.BEFORE_PLAY, "{}");
        // After a second BEFORE_PLAY, COMPLETE also returns the volume keys to the default stream.
        page("PlaybackEventHandler", PlaybackEventType.COMPLETE, "{}");
        assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, activity.getVolumeControlStream());
    }
}
