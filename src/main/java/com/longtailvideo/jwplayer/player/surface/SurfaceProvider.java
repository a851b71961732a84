/*
 * Common view-plus-surface abstraction, so VideoSurface can use a SurfaceView or a TextureView in
 * the same way.
 */
package com.longtailvideo.jwplayer.player.surface;

import android.view.Surface;
import android.view.View;

public interface SurfaceProvider {
    View getView();

    Surface getSurface();

    void setCallback(SurfaceCallback callback);
}
