/*
 * Keeps a single static Volley request queue shared by all callers: getInstance creates it from
 * the given context on first use, and onDestroy stops it and clears the field.
 */
package app.player.setup;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class LifecycleHolder implements com.jwplayer.lifecycle.LifecycleDestroyObserver {

    public static RequestQueue requestQueue;

    public static RequestQueue getInstance(Context context ) {
          if ( requestQueue == null ) {
            requestQueue = Volley.newRequestQueue( context );
        }

        return requestQueue;
    }

    @Override
    public final void onDestroy() {
        // A stopped queue is dropped, so the next player gets a running one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
}
