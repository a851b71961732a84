package sdk.core.base.logging;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The end of the analytics chain: events are posted to the handler's thread and kept there, in the
 * order they were reported, as they are logged.
 */
public final class EventQueue {
    private static final String TAG = "PlayerAnalytics";

    private final Handler handler;
    /** The events logged so far; read and written on the handler's thread. */
    public final List<String> events = new ArrayList<>();

    public EventQueue(Handler handler) {
        this.handler = handler;
    }

    public void add(String event) {
        handler.post(() -> {
            events.add(event);
            Log.i(TAG, event);
        });
    }
}
