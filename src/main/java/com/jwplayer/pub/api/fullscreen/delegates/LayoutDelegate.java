package com.jwplayer.pub.api.fullscreen.delegates;

/** Moves the player view into fullscreen and back. */
public interface LayoutDelegate {
    void enterFullscreen();

    void exitFullscreen();
}
