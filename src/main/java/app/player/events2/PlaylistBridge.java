/*
 * Exposes a script-callable method to a WebView and answers each call by resolving the listener's
 * promise with null, whatever tracking id or index the call carries.
 */
package app.player.events2;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import sdk.api.media.core.events.listeners.PlaylistItemCallback;
import player.parser.json.PlaylistItemParser;

public final class PlaylistBridge {

    private final Handler handler;
    private PlaylistItemCallback noOpCallback = new PlaylistItemCallback() {};

    public final PlaybackCallback listener;
    final PlaylistItemParser itemParser;

    public PlaylistBridge(Handler handler, WebView view, PlaybackCallback listener, PlaylistItemParser itemParser) {
        this.handler = handler;
        this.listener = listener;
        this.itemParser = itemParser;
        // The JsInterfaceRegistrar built from this bridge and the view is posted to the handler,
        // so its work runs later on that handler's thread, not in the constructor.
        handler.post(new JsInterfaceRegistrar(this, view));
    }

    /**
     * Called from script on a WebView thread. listener must be a WebPlayerApi, and the
     * promise is resolved with null.
     */
    @JavascriptInterface
    public final void onPlaylistItemCallbackInvoked(String trackingId, int itemIndex) {
        ((WebPlayerApi) listener).resolvePromise(null);
    }

}
