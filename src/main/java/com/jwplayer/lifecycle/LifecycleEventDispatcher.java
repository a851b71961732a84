/*
 * Maps androidx lifecycle events onto the four LifecycleEvent values, and for each one calls the
 * observers listed for it, casting each observer to that event's interface. The dispatcher adds
 * itself to the lifecycle when it is built, so observers added later still get every later event.
 * Other androidx events, such as ON_CREATE or ON_START, are dropped.
 */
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
    /**
     * EnumMap keyed by event; each list is made on the first add for its event.
     */
    private final Map<LifecycleEvent, List<Object>> observers = new EnumMap<>(LifecycleEvent.class);

    public LifecycleEventDispatcher(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * The observer implements the interface of the event: LifecyclePauseObserver,
     * LifecycleResumeObserver, LifecycleStopObserver or LifecycleDestroyObserver.
     */
    public void addObserver(LifecycleEvent event, Object observer) {
        List<Object> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        // No type check and no duplicate check: an observer added twice is called twice, and one
        // of the wrong interface fails with ClassCastException only when its event fires.
        list.add(observer);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LifecycleEvent type;
        switch (event) {
            case ON_PAUSE:
                type = LifecycleEvent.ON_PAUSE;
                break;
            case ON_RESUME:
                type = LifecycleEvent.ON_RESUME;
                break;
            case ON_STOP:
                type = LifecycleEvent.ON_STOP;
                break;
            case ON_DESTROY:
                type = LifecycleEvent.ON_DESTROY;
                break;
            // ON_CREATE, ON_START and ON_ANY have no LifecycleEvent, so no observer is called.
            default:
                return;
        }
        List<Object> list = observers.get(type);
        if (list == null) {
            return;
        }
        // Loops over a copy, so an observer that adds observers during its call causes no
        // ConcurrentModificationException; ones added this way are first called on the next event.
        for (Object observer : new ArrayList<>(list)) {
            switch (type) {
                case ON_PAUSE:
                    ((LifecyclePauseObserver) observer).onPause();
                    break;
                case ON_RESUME:
                    ((LifecycleResumeObserver) observer).onResume();
                    break;
                case ON_STOP:
                    ((LifecycleStopObserver) observer).onStop();
                    break;
                // Only ON_DESTROY can reach this branch, since the first switch maps nothing else.
                default:
                    ((LifecycleDestroyObserver) observer).onDestroy();
                    break;
            }
        }
    }
}
