package app.player.events2.logging;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView the player page runs in, built by the player view for its player.
 */
public final class PlayerWebView extends WebView {

    public PlayerWebView(Context context) {
        super(context);
    }
}
