/*
 * Adds a JsEventBridge to the WebView under the bridge's interfaceName when run on the handler it
 * is posted to.
 */
package webview.bridge;

import android.webkit.WebView;

public final class JsInterfaceRegistrar implements Runnable {

    public final JsEventBridge bridge;
    public final WebView webView;

    public JsInterfaceRegistrar(JsEventBridge bridge, WebView webView) {
        this.bridge = bridge;
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.addJavascriptInterface(bridge, bridge.interfaceName);
    }
}
