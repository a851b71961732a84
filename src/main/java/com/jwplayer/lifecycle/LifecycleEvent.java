package com.jwplayer.lifecycle;

/** The Activity lifecycle events a LifecycleEventDispatcher hands to its observers. */
public enum LifecycleEvent {
    ON_PAUSE,
    ON_RESUME,
    ON_STOP,
    ON_DESTROY
}
