package ads.jwplayer.dai;

import android.webkit.WebView;

/**
 * Task that adds the DAI JavaScript interface to a WebView.
 */
public final class AddJsInterfaceTask implements Runnable {

  public final DaiBridge plugin;
  public final WebView webView;

  /**
   * Construct the task
   * @param pluginOrigin owner of the JavaScript interface
   * @param adView the web view to add the JavaScript interface onto
   */
  public AddJsInterfaceTask(DaiBridge pluginOrigin, WebView adView) {
    this.plugin = pluginOrigin;
    this.webView = adView;
  }

  @Override
  public final void run() {
    // Page JavaScript reaches the plugin's exposed methods under the name DaiNativePlugin.
    this.webView.addJavascriptInterface(this.plugin, "DaiNativePlugin");
  }
}
