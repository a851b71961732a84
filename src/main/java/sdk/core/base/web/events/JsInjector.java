package sdk.core.base.web.events;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import app.player.events2.WebViewEvaluator;

/**
 * Built with the player beside the WebView's settings; the scripts the Java side sends go through
 * the {@link WebViewEvaluator} it is given, so nothing is asked of it yet.
 */
public final class JsInjector {

    public JsInjector(Context context, WebView webView, Handler handler, WebViewEvaluator evaluator) {
    }
}
