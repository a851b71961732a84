/*
 * Tells VideoSurface when a provider's drawing surface becomes usable or goes away.
 */
package com.longtailvideo.jwplayer.player.surface;

public interface SurfaceCallback {
    void onSurfaceCreated();

    void onSurfaceDestroyed();
}
