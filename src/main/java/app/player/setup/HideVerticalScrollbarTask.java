/*
 * Runnable that stops a WebView from drawing its vertical scroll bar when run; scrolling itself is
 * not changed.
 */
package app.player.setup;

public final class HideVerticalScrollbarTask implements Runnable {

    @Override
    public final void run() {
        android.webkit.WebView webView = this.webView;
        webView.setVerticalScrollBarEnabled(false);
    }

    public HideVerticalScrollbarTask(android.webkit.WebView webView) {
        this.webView = webView;
    }

    public final android.webkit.WebView webView;
}
