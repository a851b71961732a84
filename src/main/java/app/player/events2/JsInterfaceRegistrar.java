/*
 * Runnable that exposes a PlaylistBridge to the WebView's JavaScript under a fixed interface name.
 */
package app.player.events2;

import android.webkit.WebView;

import java.util.Objects;

/**
 * Helper class that invokes the webView's `addJavascriptInterface()` method.
 */

public final class JsInterfaceRegistrar implements Runnable {

  public final PlaylistBridge bridge;
  public final WebView webView;

  public JsInterfaceRegistrar(PlaylistBridge bridge, WebView webView) {
    this.bridge = bridge;
    this.webView = webView;
  }

  @Override
  public final void run() {
    PlaylistBridge bridge = this.bridge;
    WebView view = this.webView;
    // Fails with NullPointerException before the interface is added if no bridge was given.
    Objects.requireNonNull(bridge);
    view.addJavascriptInterface(bridge, "SDKPlaylistItemCallbackController");
  }
}
