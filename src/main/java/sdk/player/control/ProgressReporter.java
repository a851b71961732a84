package sdk.player.control;

import app.player.events2.PlaybackStateTracker;
import app.player.events2.WebViewEvaluator;

/**
 * Handed to the player API beside the page's script runner and the playback state; nothing is
 * asked of it yet.
 */
public final class ProgressReporter {

    public ProgressReporter(WebViewEvaluator page, PlaybackStateTracker state) {
    }
}
