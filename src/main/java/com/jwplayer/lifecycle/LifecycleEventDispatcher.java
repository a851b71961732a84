package com.jwplayer.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Follows the androidx Lifecycle it is given and calls the observers registered for each event, in
 * registration order.
 */
public final class LifecycleEventDispatcher implements LifecycleEventObserver {
    private final Lifecycle lifecycle;
    private final Map<a, List<Object>> observers = new EnumMap<>(a.class);

    public LifecycleEventDispatcher(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** The observer implements the interface of the event: f_2, e_2, LifecycleStopObserver or d_2. */
    public void addObserver(a event, Object observer) {
        List<Object> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        list.add(observer);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        a type;
        switch (event) {
            case ON_PAUSE:
                type = a.ON_PAUSE;
                break;
            case ON_RESUME:
                type = a.ON_RESUME;
                break;
            case ON_STOP:
                type = a.ON_STOP;
                break;
            case ON_DESTROY:
                type = a.ON_DESTROY;
                break;
            default:
                return;
        }
        List<Object> list = observers.get(type);
        if (list == null) {
            return;
        }
        for (Object observer : new ArrayList<>(list)) {
            switch (type) {
                case ON_PAUSE:
                    ((f_2) observer).b();
                    break;
                case ON_RESUME:
                    ((e_2) observer).a();
                    break;
                case ON_STOP:
                    ((LifecycleStopObserver) observer).onStop();
                    break;
                default:
                    ((d_2) observer).m();
                    break;
            }
        }
    }
}
