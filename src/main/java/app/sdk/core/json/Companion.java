/*
 * Immutable companion ad values, built either directly or from an ad event's JSON through
 * fromJson.
 */
package app.sdk.core.json;

import org.json.JSONObject;

/**
 * A companion ad: its size, resource type, resource and click-through URL.
 */
public final class Companion {

    private final int width;
    private final int height;
    private final String type;
    private final String resource;
    private final String clickThroughUrl;

    public Companion(int width, int height, String type, String resource, String clickThroughUrl) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.resource = resource;
        this.clickThroughUrl = clickThroughUrl;
    }

    /**
     * Missing sizes read as 0 and missing strings as null.
     */
    public static Companion fromJson(JSONObject json) {
        // The click-through URL is read from the key "click". optInt also accepts numeric strings,
        // so "300" gives 300; a value that is not a number gives 0, like a missing one.
        return new Companion(json.optInt("width", 0), json.optInt("height", 0), json.optString("type", null),
                json.optString("resource", null), json.optString("click", null));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }

    public String getResource() {
        return resource;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }
}
