/*
 * Feeds WebVTT text to WebvttChapterParser as UTF-8 bytes and checks the chapters it returns. One
 * case mixes cues out of order with NOTE and STYLE blocks and expects only the cues back, sorted,
 * with times in seconds; the other expects an empty list when the WEBVTT header is missing.
 */
package player.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import player.util.cue.TimedCue;

@RunWith(RobolectricTestRunner.class)
public class WebvttChapterParserTest {
    /**
     * The parser takes raw bytes, so each test string is encoded as UTF-8 first.
     */
    private static List<TimedCue> parse(String text) {
        return new WebvttChapterParser().parse(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void chaptersComeBackInTimeOrderWithoutNotesAndStyles() {
        List<TimedCue> cues = parse("WEBVTT\n\n"
                + "NOTE chapters of the film\nsecond line\n\n"
                + "00:01:00.000 --> 00:02:30.500\nMiddle\n\n"
                + "STYLE\n::cue { color: red }\n\n"
                + "00:00:00.000 --> 00:01:00.000\nOpening\n\n"
                + "00:02:30.500 --> 00:03:00.000\nEnd\n");
        assertEquals(3, cues.size());
        assertEquals("Opening", cues.get(0).getText());
        assertEquals(0, cues.get(0).getTimestamp());
        assertEquals("Middle", cues.get(1).getText());
        // 00:01:00.000 is expected as 60, so times come back in seconds.
        assertEquals(60, cues.get(1).getTimestamp());
        // 00:02:30.500 is 150.5 seconds and is expected as 150.
        assertEquals(150, cues.get(1).getEndTime());
        assertEquals("End", cues.get(2).getText());
    }

    @Test
    public void fileWithoutHeaderIsRejected() {
        // A missing header yields an empty list rather than an exception.
        assertTrue(parse("00:00:00.000 --> 00:01:00.000\nOpening\n").isEmpty());
    }
}
