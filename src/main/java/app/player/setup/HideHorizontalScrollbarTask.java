/*
 * Runnable that stops a WebView from drawing its horizontal scroll bar when run; scrolling itself
 * is not changed.
 */
package app.player.setup;

public final class HideHorizontalScrollbarTask implements Runnable {

    @Override
    public final void run() {
        android.webkit.WebView webView = this.webView;
        webView.setHorizontalScrollBarEnabled(false);
    }

    public HideHorizontalScrollbarTask(android.webkit.WebView webView) {
        this.webView = webView;
    }

    public final android.webkit.WebView webView;
}
