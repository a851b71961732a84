/*
 * Checks that LifecycleEventDispatcher forwards androidx lifecycle events only to the observers
 * registered for each, in registration order. It also checks that a LifecycleHolder registered for
 * destroy drops its shared Volley RequestQueue, so the next getInstance builds a new one. Every
 * observer writes into one shared list, so the assertions also fix the order across observers.
 */
package com.jwplayer.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;


import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.player.setup.LifecycleHolder;

@RunWith(RobolectricTestRunner.class)
public class LifecycleEventDispatcherTest {
    private final List<String> heard = new ArrayList<>();

    /**
     * Implements all four observer interfaces, so what it hears depends only on the events it was
     * added for.
     */
    private class Observer implements LifecyclePauseObserver, LifecycleResumeObserver, LifecycleStopObserver, LifecycleDestroyObserver {
        private final String name;

        Observer(String name) {
            this.name = name;
        }

        @Override public void onPause() { heard.add(name + " pause"); }
        @Override public void onResume() { heard.add(name + " resume"); }
        @Override public void onStop() { heard.add(name + " stop"); }
        @Override public void onDestroy() { heard.add(name + " destroy"); }
    }

    /**
     * Builds a registry whose owner is a lambda returning that same registry. The one-slot array
     * lets the provider refer to an owner made after the registry. createUnsafe leaves out the
     * main-thread check.
     */
    private static LifecycleRegistry lifecycle() {
        LifecycleOwner[] owner = new LifecycleOwner[1];
        LifecycleRegistry registry = LifecycleRegistry.createUnsafe(() -> owner[0].getLifecycle());
        owner[0] = () -> registry;
        return registry;
    }

    @Test
    public void observersHearTheEventsTheyRegisteredFor() {
        LifecycleRegistry lifecycle = lifecycle();
        LifecycleEventDispatcher dispatcher = new LifecycleEventDispatcher(lifecycle);
        Observer first = new Observer("first");
        Observer second = new Observer("second");
        dispatcher.addObserver(LifecycleEvent.ON_PAUSE, first);
        dispatcher.addObserver(LifecycleEvent.ON_RESUME, first);
        dispatcher.addObserver(LifecycleEvent.ON_STOP, first);
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, first);
        dispatcher.addObserver(LifecycleEvent.ON_PAUSE, second);
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, second);

        // Moving to RESUMED also passes through create and start, which no observer was added for.
        // For pause and destroy, first is told before second, matching registration order.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);

        assertEquals(List.of("first resume", "first pause", "second pause", "first stop",
                "first destroy", "second destroy"), heard);
    }

    @Test
    public void destroyedPlayerLeavesNoStoppedQueue() {
        LifecycleRegistry lifecycle = lifecycle();
        new LifecycleEventDispatcher(lifecycle).addObserver(LifecycleEvent.ON_DESTROY, new LifecycleHolder());
        RequestQueue first = LifecycleHolder.getInstance(RuntimeEnvironment.getApplication());
        // The registry is moved to CREATED before destroy, as it is not taken from INITIALIZED
        // straight to DESTROYED.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertNotSame(first, LifecycleHolder.getInstance(RuntimeEnvironment.getApplication()));
    }
}
