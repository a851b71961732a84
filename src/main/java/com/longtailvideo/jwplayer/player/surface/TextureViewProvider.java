/*
 * SurfaceProvider backed by a TextureView. It wraps the view's SurfaceTexture in a Surface,
 * created either on demand by getSurface or when the texture becomes available. Availability and
 * destruction are forwarded to its SurfaceCallback, and the Surface is released on destruction.
 */
package com.longtailvideo.jwplayer.player.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

public final class TextureViewProvider extends TextureView implements TextureView.SurfaceTextureListener, SurfaceProvider {
    private SurfaceCallback callback;
    /**
     * Shared between getSurface and the texture listener methods.
     */
    private Surface surface; // nullable
    public TextureViewProvider(Context context) {
        super(context, null, 0, 0);
        setSurfaceTextureListener(this);
    }

    @Override
    public final synchronized Surface getSurface() {
        // Null until the texture is available.
        if (surface == null && getSurfaceTexture() != null) {
            // Built on demand when the texture exists but no Surface has been stored yet; later
            // calls reuse it.
            surface = new Surface(getSurfaceTexture());
        }
        return surface;
    }

    @Override
    public final void setCallback(SurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }


    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Stored before the callback runs, so the callback's getSurface call returns this Surface.
        surface = new Surface(surfaceTexture);
        if (this.callback != null) {
            this.callback.onSurfaceCreated();
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is told to drop the surface before the surface is released below.
        if (this.callback != null) {
            this.callback.onSurfaceDestroyed();
        }

        Surface surface= this.surface;
        if (null != surface) {
            surface.release();
        }
        this.surface = null;
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }
}
