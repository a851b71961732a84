/*
 * Singleton Volley listener that casts each response to String and discards it; other types throw
 * ClassCastException.
 */
package app.player.setup;

import com.android.volley.Response;

public final class NoOpStringCallback implements Response.Listener {

    private NoOpStringCallback() {}

    @Override
    public final void onResponse(Object response) {
        String text = (String) response;
    }

    public static final NoOpStringCallback INSTANCE = new NoOpStringCallback();
}
