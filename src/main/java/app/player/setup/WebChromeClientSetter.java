/*
 * Runnable that installs a new PlayerWebChromeClient on a WebView, built from the primary parser
 * set's setup source and an ErrorEventBridge. The bundle's primarySources field is read when run
 * executes, not at construction, so a client is made fresh each run from the parser set current at
 * that time.
 */
package app.player.setup;

import webview.bridge.ErrorEventBridge;
import ad.event.factory.ParserBundle;
import ad.event.factory.ParserSet;
import sdk.core.playback.web.PlayerWebChromeClient;

public final class WebChromeClientSetter implements Runnable {

    @Override
    public final void run() {
        android.webkit.WebView webView = this.webView;
        ParserBundle parserBundle = this.parserBundle;
        ErrorEventBridge jsErrorHandler = this.jsErrorHandler;
        ParserSet primaryParsers = parserBundle.primarySources;
        PlayerWebChromeClient chromeClient = new PlayerWebChromeClient(primaryParsers.setupSource, jsErrorHandler);
        webView.setWebChromeClient(chromeClient);
    }

    public WebChromeClientSetter(android.webkit.WebView webView, ParserBundle parserBundle, ErrorEventBridge jsErrorHandler) {
        this.webView = webView;
        this.parserBundle = parserBundle;
        this.jsErrorHandler = jsErrorHandler;
    }

    public final android.webkit.WebView webView;

    public final ParserBundle parserBundle;

    public final ErrorEventBridge jsErrorHandler;
}
