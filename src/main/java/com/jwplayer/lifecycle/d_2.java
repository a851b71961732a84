package com.jwplayer.lifecycle;

/** Hears the destruction of the Activity that hosts the player. */
public interface d_2 {
    void m();
}
