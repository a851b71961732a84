package com.jwplayer.lifecycle;

/** Hears the hosting Activity pause. */
public interface f_2 {
    void b();
}
