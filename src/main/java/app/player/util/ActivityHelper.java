package app.player.util;

import android.content.Context;
import android.webkit.WebSettings;

import com.google.android.exoplayer2.C;

import java.util.Locale;

/** Helpers that read from the Activity's context. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** The user agent of the system's WebView. */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * ExoPlayer's content type (C.CONTENT_TYPE_*) for a source type the page names: "hls" or
     * "m3u8", "dash" or "mpd", "ism", any progressive format; -1 for none or an unknown one, so
     * the type is taken from the URL.
     */
    public static int parseSourceType(String type) {
        if (type == null) {
            return -1;
        }
        switch (type.toLowerCase(Locale.US)) {
            case "hls":
            case "m3u8":
                return C.CONTENT_TYPE_HLS;
            case "dash":
            case "mpd":
                return C.CONTENT_TYPE_DASH;
            case "ism":
                return C.CONTENT_TYPE_SS;
            case "mp4":
            case "aac":
            case "mp3":
            case "webm":
            case "mpeg":
                return C.CONTENT_TYPE_OTHER;
            default:
                return -1;
        }
    }

    /**
     * The name of a language code in the device's language, e.g. "French" for "fr" on an English
     * device; defaultLabel for no language, "und" or a code without a name.
     */
    public static String getLanguageLabel(String language, String defaultLabel) {
        if (language == null || language.isEmpty() || "und".equals(language)) {
            return defaultLabel;
        }
        String name = Locale.forLanguageTag(language).getDisplayLanguage();
        return name.isEmpty() || name.equals(language) ? defaultLabel : name;
    }
}
