/*
 * Singleton Volley error listener that ignores every error; the private constructor keeps INSTANCE
 * the only instance.
 */
package app.player.setup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpCallback implements Response.ErrorListener {

    private NoOpCallback() {}

    @Override
    public final void onErrorResponse(VolleyError error) {

    }

    public static final NoOpCallback INSTANCE = new NoOpCallback();
}
