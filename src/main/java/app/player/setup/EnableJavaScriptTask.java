/*
 * Runnable that enables JavaScript execution in a WebView's settings when run; until then page
 * scripts do not execute.
 */
package app.player.setup;

public final class EnableJavaScriptTask implements Runnable {

    @Override
    public final void run() {
        android.webkit.WebView webView = this.webView;
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public EnableJavaScriptTask(android.webkit.WebView webView) {
        this.webView = webView;
    }

    public final android.webkit.WebView webView;
}
