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
   * @param plugin owner of the JavaScript interface
   * @param webView the web view to add the JavaScript interface onto
   */
  public AddJsInterfaceTask(DaiBridge plugin, WebView webView) {
    this.plugin = plugin;
    this.webView = webView;
  }

  @Override
  public final void run() {
    // Page JavaScript reaches the plugin's exposed methods under the name DaiNativePlugin.
    this.webView.addJavascriptInterface(this.plugin, "DaiNativePlugin");
  }
}
