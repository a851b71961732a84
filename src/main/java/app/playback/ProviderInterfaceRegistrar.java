/*
 * Registers the given bridge as a JavaScript interface on the WebView when run, named
 * "exoPlayerProvider" plus the index; index 2 gives "exoPlayerProvider2". It runs on whatever
 * handler it is posted to.
 */
package app.playback;

import android.webkit.WebView;

public final class ProviderInterfaceRegistrar implements Runnable {
    public final WebView webView;
    public final JsProviderBridge provider;
    public final int providerIndex;

    public ProviderInterfaceRegistrar(JsProviderBridge provider, WebView webView, int index) {
        this.provider = provider;
        this.webView = webView;
        this.providerIndex = index;
    }

    @Override
    public void run() {
        webView.addJavascriptInterface(provider, "exoPlayerProvider" + providerIndex);
    }
}
