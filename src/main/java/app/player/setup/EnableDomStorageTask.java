/*
 * Runnable that turns on the DOM storage API (localStorage and sessionStorage) in a WebView's
 * settings when it runs.
 */
package app.player.setup;

public final class EnableDomStorageTask implements Runnable {

    @Override
    public final void run() {
        android.webkit.WebView webView = this.webView;
        webView.getSettings().setDomStorageEnabled(true);
    }

    public EnableDomStorageTask(android.webkit.WebView webView) {
        this.webView = webView;
    }

    public final android.webkit.WebView webView;
}
