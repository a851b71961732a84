package app.player.setup;

import android.content.Context;

import net.http.RequestQueue;
import net.http.toolbox.RequestQueues;

public final class LifecycleHolder implements com.jwplayer.lifecycle.d_2 {

    public static RequestQueue requestQueue;

    public static RequestQueue getInstance(Context context ) {
          if ( requestQueue == null ) {
            requestQueue = RequestQueues.newRequestQueue( context );
        }

        return requestQueue;
    }

    @Override
    public final void m() {

        requestQueue.stop();
    }
}
