package com.jwplayer.pub.api.fullscreen.delegates;

/** Moves the player view into fullscreen and back. */
public interface e_2 {
    void enterFullscreen();

    void exitFullscreen();
}
