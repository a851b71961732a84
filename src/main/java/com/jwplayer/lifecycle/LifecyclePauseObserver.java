package com.jwplayer.lifecycle;

/** Hears the hosting Activity pause. */
public interface LifecyclePauseObserver {
    void onPause();
}
