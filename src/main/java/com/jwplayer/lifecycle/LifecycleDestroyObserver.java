package com.jwplayer.lifecycle;

/** Hears the destruction of the Activity that hosts the player. */
public interface LifecycleDestroyObserver {
    void onDestroy();
}
