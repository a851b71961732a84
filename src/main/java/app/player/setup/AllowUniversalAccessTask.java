/*
 * Runnable that turns off universal access from file URLs in a WebView's settings when run, so
 * scripts on file-scheme pages cannot read content from any origin.
 */
package app.player.setup;

import android.webkit.WebSettings;

public final class AllowUniversalAccessTask implements Runnable {

    @Override
    public final void run() {
        android.webkit.WebView webView = this.webView;
        WebSettings settings = webView.getSettings();
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    public AllowUniversalAccessTask(android.webkit.WebView webView) {
        this.webView = webView;
    }

    public final android.webkit.WebView webView;
}
