package sdk.core.playback.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import sdk.core.base.web.events.source.SetupEventSource;
import webview.bridge.ErrorEventBridge;

/**
 * The player WebView's chrome client: the page's console errors go to the error listeners through
 * the error bridge (code -1, as the page's errors without a code).
 */
public final class PlayerWebChromeClient extends WebChromeClient {

    private final ErrorEventBridge errorBridge;

    public PlayerWebChromeClient(SetupEventSource setupEvents, ErrorEventBridge errorBridge) {
        this.errorBridge = errorBridge;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            errorBridge.error(message.message(), null, -1);
        }
        return super.onConsoleMessage(message);
    }
}
