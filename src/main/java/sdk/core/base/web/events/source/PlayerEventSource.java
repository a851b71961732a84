package sdk.core.base.web.events.source;

import android.os.Handler;
import android.os.Looper;

import player.events.PlayerEvent;
import webview.listeners.EventListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps listeners per event type and hands each event to the listeners of its type, in the order
 * they were added, on the handler's thread.
 */
public abstract class PlayerEventSource implements EventListener {

    private final Handler handler;
    private final Map<Enum, CopyOnWriteArrayList<Object>> listeners = new ConcurrentHashMap<>();

    protected PlayerEventSource(Handler handler) {
        this.handler = handler;
    }

    /**
     * Adds a listener for one event type; it must implement that type's listener interface.
     * Returns false when it was already added for the type.
     */
    public boolean addListener(Enum type, Object listener) {
        return listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).addIfAbsent(listener);
    }

    public boolean removeListener(Enum type, Object listener) {
        List<Object> list = listeners.get(type);
        return list != null && list.remove(listener);
    }

    /**
     * A null event, for a type the parser builds nothing for, reaches no listener.
     */
    @Override
    public void onEvent(Enum type, PlayerEvent event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == handler.getLooper()) {
            deliver(type, event);
        } else {
            handler.post(() -> deliver(type, event));
        }
    }

    private void deliver(Enum type, PlayerEvent event) {
        List<Object> list = listeners.get(type);
        if (list == null) {
            return;
        }
        for (Object listener : list) {
            call(type, listener, event);
        }
    }

    /**
     * Calls the listener's method for the type with the event.
     */
    protected abstract void call(Enum type, Object listener, PlayerEvent event);
}
