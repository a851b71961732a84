package app.player.events2.logging;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView the player page runs in (built by the player view for its player); not the
 * analytics logger of the same simple name.
 */
public final class EventLogger extends WebView {

    public EventLogger(Context context) {
        super(context);
    }
}
