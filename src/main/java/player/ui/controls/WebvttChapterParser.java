/*
 * Turns WebVTT bytes into a sorted list of TimedCue chapters with ExoPlayer's WebVTT helpers. A
 * bad header gives an empty list. After the header block, it classifies each block by its first
 * line: NOTE and STYLE blocks are skipped up to a blank line, and all other blocks go to the cue
 * parser. Cue times are cut to whole seconds. One buffer is reused across calls, so concurrent
 * calls on the same instance would interfere.
 */
package player.ui.controls;

import android.text.TextUtils;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.text.webvtt.WebvttCssStyle;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;
import com.google.android.exoplayer2.text.webvtt.WebvttCueParser;
import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import player.util.cue.TimedCue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class WebvttChapterParser {
    /**
     * Reset at the start of each parse to wrap the new data.
     */
    private final ParsableByteArray input = new ParsableByteArray();

    public List<TimedCue> parse(byte[] data) {
        List<TimedCue> cues = new ArrayList<>();
        input.reset(data, data.length);
        // Stays empty, since style blocks are skipped rather than parsed.
        List<WebvttCssStyle> styles = new ArrayList<>();
        try {
            WebvttParserUtil.validateWebvttHeaderLine(input);
        } catch (ParserException e) {
            return cues;
        }

        // Skips the rest of the header block, up to the first blank line or the end of input.
        while (!TextUtils.isEmpty(input.readLine())) {
        }

        while (true) {
            int position;
            // 0 = end of input, 1 = note, 2 = style block, 3 = cue
            int blockType;
            do {
                // The position is saved before reading the line so the block can be re-read from
                // its start.
                position = input.getPosition();
                String line = input.readLine();
                if (line == null) {
                    blockType = 0;
                } else if ("STYLE".equals(line)) {
                    blockType = 2;
                } else if (line.startsWith("NOTE")) {
                    blockType = 1;
                } else {
                    blockType = 3;
                }
            } while (blockType == -1);

            // Rewinds so the skip loop or the cue parser sees the block from its first line.
            input.setPosition(position);
            if (blockType == 0) {
                // Sorted with TimedCue's own ordering before return.
                Collections.sort(cues);
                return cues;
            }

            if (blockType != 3) {
                // Skips a NOTE or STYLE block through to its blank line.
                while (!TextUtils.isEmpty(input.readLine())) {
                }
            } else {
                WebvttCueInfo cueInfo = WebvttCueParser.parseCue(input, styles);
                // Blocks the cue parser cannot read return null and are dropped.
                if (cueInfo != null) {
                    CharSequence cueText = cueInfo.cue.text;
                    // Microseconds are truncated to whole seconds: a start of 00:01:30.500 is
                    // 90500000 µs, which becomes 90.
                    cues.add(new TimedCue(cueText != null ? cueText.toString() : "",
                            TimeUnit.MICROSECONDS.toSeconds(cueInfo.startTimeUs),
                            TimeUnit.MICROSECONDS.toSeconds(cueInfo.endTimeUs)
                    ));
                }
            }
        }
    }
}
