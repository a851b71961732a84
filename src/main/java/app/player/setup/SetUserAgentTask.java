/*
 * Runnable that gets a user agent string from ActivityHelper.getUserAgent with the stored context
 * when it runs, not when built, and sets it as the WebView's user agent.
 */
package app.player.setup;

import android.content.Context;

import app.player.util.ActivityHelper;

public final class SetUserAgentTask implements Runnable {

    @Override
    public final void run() {
        android.webkit.WebView webView = this.webView;
        Context context = this.context;
        String userAgent = ActivityHelper.getUserAgent(context);
        webView.getSettings().setUserAgentString(userAgent);
    }

    public SetUserAgentTask(android.webkit.WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    public final android.webkit.WebView webView;

    public final Context context;
}
