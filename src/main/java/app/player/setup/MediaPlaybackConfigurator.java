/*
 * Runnable that lets the WebView's media start without a user gesture, so page scripts can begin
 * playback on their own.
 */
package app.player.setup;

public final class MediaPlaybackConfigurator implements Runnable {

    @Override
    public final void run() {
        android.webkit.WebView webView = this.webView;
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    public MediaPlaybackConfigurator(android.webkit.WebView webView) {
        this.webView = webView;
    }

    public final android.webkit.WebView webView;
}
