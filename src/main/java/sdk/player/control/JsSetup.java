package sdk.player.control;

import android.content.Context;
import android.webkit.WebView;

import app.player.controls.PlayerInitializer;
import app.player.events2.NoOpHolder;
import sdk.core.base.logging.AppInfo;
import sdk.core.base.modules.ModuleRegistry;
import sdk.core.base.modules.resources.ModuleResources;
import sdk.core.base.web.client.AssetWebViewClient;
import sdk.player.api.core.settings.AdsSettings;
import sdk.player.impl.support.AdsPlaybackOptions;

/**
 * Loads the player page into the WebView. The page is an app asset, served by the WebView's
 * {@link AssetWebViewClient} under the address below.
 */
public final class JsSetup implements PlayerInitializer {
    public static final String PAGE_URL = "https://intercept.jw/assets/player.html";

    private final WebView webView;

    public JsSetup(Context context, WebView webView, AssetWebViewClient client, NoOpHolder holder, AppInfo appInfo,
                   AdsSettings adsSettings, ModuleResources resources, ModuleRegistry modules, AdsPlaybackOptions options) {
        this.webView = webView;
    }

    @Override
    public void initialize() {
        webView.loadUrl(PAGE_URL);
    }
}
