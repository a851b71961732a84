package com.jwplayer.lifecycle;

/** Hears the hosting Activity resume. */
public interface LifecycleResumeObserver {
    void onResume();
}
