/*
 * Runnable that applies a caller-chosen layer type to a WebView with a null Paint, so the layer
 * uses default paint settings.
 */
package app.player.setup;

public final class SetLayerTypeTask implements Runnable {

    @Override
    public final void run() {
        android.webkit.WebView webView = this.webView;
        webView.setLayerType(this.layerType, (android.graphics.Paint) null);
    }

    public final android.webkit.WebView webView;

    public SetLayerTypeTask(android.webkit.WebView webView, int layerType) {
        this.webView = webView;
        this.layerType = layerType;
    }

    public final int layerType;
}
