package app.player.util;

import android.content.Context;
import android.webkit.WebSettings;

/** Helpers that read from the Activity's context. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** The user agent of the system's WebView. */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
