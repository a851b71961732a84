/*
 * SurfaceProvider backed by a SurfaceView. It registers itself on its own holder and forwards the
 * holder's creation and destruction events to whatever SurfaceCallback is set, ignoring size
 * changes and redraw requests.
 */
package com.longtailvideo.jwplayer.player.surface;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public final class SurfaceViewProvider extends SurfaceView implements SurfaceHolder.Callback2, SurfaceProvider {
    private SurfaceCallback callback;

    public SurfaceViewProvider(Context context) {
        super(context);
        // Without this registration the created and destroyed events would never reach the
        // callback.
        getHolder().addCallback(this);
    }

    @Override
    public final Surface getSurface() {
        // The holder's Surface can exist before creation completes without being valid yet, which
        // is why attachSurface checks isValid.
        return getHolder().getSurface();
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
    public final void surfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A null callback, as set by PlaceholderVideoSurface during release, drops the event.
        if (this.callback != null) {
            this.callback.onSurfaceCreated();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (this.callback != null) {
            this.callback.onSurfaceDestroyed();
        }
    }
}
