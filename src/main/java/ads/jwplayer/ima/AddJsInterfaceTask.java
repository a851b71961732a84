/*
 * Registers the plugin on a WebView under the JavaScript name ImaNativePlugin, wrapped as a
 * Runnable so the caller can post the registration to a chosen thread.
 */
package ads.jwplayer.ima;

import android.webkit.WebView;

public final class AddJsInterfaceTask implements Runnable {

    public final ImaPlugin plugin;
    public final WebView webView;

    public AddJsInterfaceTask(final ImaPlugin plugin, final WebView webView) {
        this.plugin = plugin;
        this.webView = webView;
    }

    @Override
    public void run() {
        final ImaPlugin plugin = this.plugin;
        final WebView webView = this.webView;
        webView.addJavascriptInterface(plugin, "ImaNativePlugin");
    }
}
