/*
 * Runnable that exposes an ActiveProviderTracker to the WebView page's JavaScript under the name
 * activeProviderTracker; the tracker's constructor posts it to a handler.
 */
package app.player.javascript;

public final class AddJsInterfaceTask implements Runnable {

    @Override
    public final void run() {
        ActiveProviderTracker tracker = this.tracker;
        android.webkit.WebView webView = this.webView;
        webView.addJavascriptInterface(tracker, "activeProviderTracker");
    }

    public AddJsInterfaceTask(ActiveProviderTracker tracker, android.webkit.WebView webView) {
        this.tracker = tracker;
        this.webView = webView;
    }

    public final ActiveProviderTracker tracker;

    public final android.webkit.WebView webView;
}
