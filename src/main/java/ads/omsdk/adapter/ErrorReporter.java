package ads.omsdk.adapter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import app.player.setup.LifecycleHolder;

/**
 * Tells a verification vendor that its script was not run: each "verificationNotExecuted" tracking
 * URL is requested with its [REASON] macro replaced by the reason code (1 resource rejected, 3 an
 * error loading the resource or the measurement script).
 */
public final class ErrorReporter {

    private final Context context;

    public ErrorReporter(Context context, LifecycleHolder requestQueueHolder,
            LifecycleEventDispatcher lifecycle) {
        this.context = context.getApplicationContext();
        // The shared request queue is stopped when the host is destroyed.
        lifecycle.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_DESTROY, requestQueueHolder);
    }

    public final void report(String trackingUrl, int reason) {
        String url = trackingUrl.replace("[REASON]", String.valueOf(reason));
        LifecycleHolder.getInstance(context).add(
                new StringRequest(Request.Method.GET, url, response -> { }, error -> { }));
    }
}
