package sdk.core.base.web.client;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

import app.core.sdk.analytics.EventLogger;

/**
 * The player WebView's client: answers the requests its asset loader serves (the player page and
 * its files, from the app's assets), runs the event subscriptions of the bridges once the page has
 * loaded, and reports a page that failed to load to the analytics logger.
 */
public final class AssetWebViewClient extends WebViewClient {
    private final WebViewAssetLoader assetLoader;
    private final EventLogger logger;
    private final String pageScript;

    public AssetWebViewClient(Context context, WebViewAssetLoader assetLoader, EventLogger logger, String pageScript) {
        this.assetLoader = assetLoader;
        this.logger = logger;
        this.pageScript = pageScript;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return assetLoader.shouldInterceptRequest(request.getUrl());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.evaluateJavascript(pageScript, null);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            logger.sink.report("pageError " + request.getUrl() + " " + error.getDescription());
        }
    }
}
