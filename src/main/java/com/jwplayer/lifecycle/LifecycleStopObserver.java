package com.jwplayer.lifecycle;

/** Hears the hosting Activity stop. */
public interface LifecycleStopObserver {
    void onStop();
}
