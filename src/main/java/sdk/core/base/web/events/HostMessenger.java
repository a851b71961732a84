package sdk.core.base.web.events;

import android.os.Handler;
import android.webkit.WebView;

/**
 * The player's messenger to the WebView that hosts the page, kept by the player controller (its
 * media session); nothing is asked of it yet.
 */
public final class HostMessenger {
    public final Handler handler;
    public final WebView webView;

    public HostMessenger(Handler handler, WebView webView) {
        this.handler = handler;
        this.webView = webView;
    }
}
