/*
 * A JsEventBridge over the MetadataEventType events. onMetadata lets native code, such as
 * PlayerEventListener, give a metadata event to the same listeners that events from JavaScript
 * reach.
 */
package webview.bridge;

import android.os.Handler;
import android.webkit.WebView;

import ad.event.factory.EventParser;
import player.events.MetadataEvent;
import webview.events.MetadataEventType;
import webview.listeners.EventListener;

public final class MetaEventBridge extends JsEventBridge {

    public MetaEventBridge(Handler callbackHandler, Handler registerHandler, WebView webView, String name, EventParser mapper, EventListener[] listeners) {
        super(callbackHandler, registerHandler, webView, name, MetadataEventType.class, mapper, listeners);
    }

    public final void onMetadata(MetadataEvent evt) {
        // Calls dispatch straight away on the caller's thread, without posting to the callback
        // handler as onEvent does.
        dispatch(MetadataEventType.META, evt);
    }
}
