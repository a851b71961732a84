package sdk.core.base.web.events;

import android.os.Handler;
import android.webkit.WebView;

/**
 * The player WebView as the host of the page's events, built with the player; nothing is asked of
 * it yet.
 */
public final class EventHost {

    public EventHost(WebView webView, Handler handler) {
    }
}
