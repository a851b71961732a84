package com.jwplayer.lifecycle;

/** Hears the hosting Activity resume. */
public interface e_2 {
    void a();
}
