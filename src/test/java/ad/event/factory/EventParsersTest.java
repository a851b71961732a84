/*
 * Checks that the ad and playback event parsers turn each constant of AdEventType and
 * PlaybackEventType into its expected event class, then spot-checks the states, reasons and
 * schedule read from the JSON. The expected class names are kept in lists indexed by ordinal, so
 * the tests rely on the enums' fixed order.
 */
package ad.event.factory;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import player.PauseReason;
import player.PlayerState;
import player.events.AdPauseEvent;
import player.events.AdPlayEvent;
import player.events.BufferEvent;
import player.events.PauseEvent;
import player.events.PlayEvent;
import player.events.PlayerEvent;
import sdk.core.base.web.events.type.AdEventType;
import webview.events.PlaybackEventType;

@RunWith(RobolectricTestRunner.class)
public class EventParsersTest {

    @Test
    public void everyAdEventTypeBuildsItsEvent() throws Exception {
        // One JSON object carries every field the ad events read, so the same input serves all
        // twenty types. Its pauseReason holds a value that matches no reason.
        JSONObject json = new JSONObject("{\"client\":\"googima\",\"tag\":\"vast.xml\",\"creativetype\":\"video\","
                + "\"companions\":[{\"width\":300,\"height\":250}],\"newstate\":\"playing\",\"oldstate\":\"paused\","
                + "\"pauseReason\":\"no such reason\",\"playReason\":\"interaction\",\"adBreakId\":\"b1\",\"adPlayId\":\"p1\","
                + "\"viewable\":1,\"type\":\"linear\",\"adbreaks\":[{\"type\":\"pre\",\"offset\":\"pre\"}],\"duration\":30,"
                + "\"position\":4,\"adschedule\":{\"item\":1,\"breakid\":\"b1\",\"tags\":[\"vast.xml\"],\"offset\":\"pre\"}}");
        // The names are listed in AdEventType order. AD_COMPLETE yields AdCreativeStatusEvent and
        // AD_SCHEDULE yields AdBreaksEvent, so the class names do not follow the constant names.
        List<String> expected = Arrays.asList("AdBreakStartEvent", "AdBreakEndEvent", "AdBreakIgnoredEvent", "AdClickEvent",
                "AdCompanionsEvent", "AdCreativeStatusEvent", "AdErrorEvent", "AdWarningEvent", "AdImpressionEvent",
                "AdMetaEvent", "AdPauseEvent", "AdPlayEvent", "AdRequestEvent", "AdBreaksEvent", "AdSkippedEvent",
                "AdStartedEvent", "AdTimeEvent", "BeforePlayEvent", "BeforeCompleteEvent", "AdViewableImpressionEvent");
        AdEventFactory factory = new AdEventFactory();
        // Events are stored by ordinal so the checks below can pick out the pause and play events.
        PlayerEvent[] events = new PlayerEvent[AdEventType.values().length];
        for (AdEventType type : AdEventType.values()) {
            events[type.ordinal()] = factory.parse(type, json);
            assertEquals(type.name(), expected.get(type.ordinal()), events[type.ordinal()].getClass().getSimpleName());
        }
        AdPauseEvent pause = (AdPauseEvent) events[AdEventType.AD_PAUSE.ordinal()];
        assertEquals(PlayerState.PLAYING, pause.getNewState());
        // The unmatched "no such reason" falls back to PauseReason.UNKNOWN rather than failing the
        // parse.
        assertEquals(PauseReason.UNKNOWN, pause.getPauseReason());
        AdPlayEvent play = (AdPlayEvent) events[AdEventType.AD_PLAY.ordinal()];
        assertEquals(PlayerState.PAUSED, play.getOldState());
        // The tags come from the tags array of the nested adschedule object.
        assertEquals(Arrays.asList("vast.xml"), play.getAdSchedule().getTags());
    }

    @Test
    public void playbackEventsCarryTheirStatesAndReasons() throws Exception {
        PlayerEventParser parser = new PlayerEventParser();
        // Holds the fields for every playback event at once, for example oldstate "buffering" for
        // PLAY and reason "stalled" for BUFFER.
        JSONObject json = new JSONObject("{\"oldstate\":\"buffering\",\"pauseReason\":\"external\",\"reason\":\"stalled\","
                + "\"loadTime\":1.5,\"message\":\"m\",\"code\":5,\"exceptionIdentifier\":2,\"playbackRate\":1.25}");
        List<String> expected = Arrays.asList("PlayEvent", "PauseEvent", "BufferEvent", "IdleEvent", "CompleteEvent",
                "FirstFrameEvent", "ErrorEvent", "WarningEvent", "PlaybackRateChangedEvent");
        for (PlaybackEventType type : PlaybackEventType.values()) {
            assertEquals(type.name(), expected.get(type.ordinal()), parser.parse(type, json).getClass().getSimpleName());
        }
        assertEquals(PlayerState.BUFFERING, ((PlayEvent) parser.parse(PlaybackEventType.PLAY, json)).getOldState());
        assertEquals("STALLED", ((BufferEvent) parser.parse(PlaybackEventType.BUFFER, json)).getBufferReason().name());

        // Each pair is a raw pauseReason and the expected constant name. "Clickthrough" shows that
        // its capital letter does not stop the match, and "sleepy" maps to UNKNOWN.
        for (String[] reason : new String[][]{{"interaction", "INTERACTION"}, {"Clickthrough", "CLICKTHROUGH"},
                {"viewable", "VIEWABLE"}, {"background", "BACKGROUND"}, {"sleepy", "UNKNOWN"}}) {
            // put replaces the previous pauseReason in the shared object and leaves the other
            // fields as they were.
            json.put("pauseReason", reason[0]);
            assertEquals(reason[1], ((PauseEvent) parser.parse(PlaybackEventType.PAUSE, json)).getPauseReason().name());
        }
    }
}
