/*
 * Holds decoded bitmaps keyed by resolved URL in a plain HashMap with no size limit; entries stay
 * until clear, and get returns null for an unknown URL.
 */
package app.player.images;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The thumbnail images fetched so far, by URL.
 */
public final class BitmapCache {
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public Bitmap get(String url) {
        return bitmaps.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }

    public void clear() {
        bitmaps.clear();
    }
}
