/*
 * A VideoSurface that can swap the real view surface for an ExoPlayer PlaceholderSurface and back
 * again. usePlaceholderSurface saves the selected video track, gives the player a placeholder and
 * tears down the view. restoreSurface reselects the saved track and rebuilds the view through
 * setupSurface on the handler. placeholderActive guards both directions, and while it is set
 * prepareSurface does not build a view.
 */
package com.longtailvideo.jwplayer.player.surface;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.video.PlaceholderSurface;
import com.longtailvideo.jwplayer.player.PlayerCore;

import core.api.player.view.PlayerContainerView;
import app.player.events2.PlaybackStateTracker;

public final class PlaceholderVideoSurface extends VideoSurface {
    public PlaceholderVideoSurface(Context context, PlayerContainerView view, Handler handler, PlaybackStateTracker stateTracker) {
        super(context, view, handler, stateTracker);
    }

    private void releaseSurface() {
        this.forcedVisible = false;
        // The callback is cleared before the view is removed, so the destroyed event that follows
        // does not call setVideoSurface(null) and detach the placeholder the player now renders
        // into.
        if (this.surfaceProvider != null) {
            this.surfaceProvider.setCallback(null);
            Surface surface = this.surfaceProvider.getSurface();
            if (surface != null) {
                surface.release();
            }
            this.aspectRatioLayout.removeView(this.surfaceProvider.getView());
            this.surfaceProvider = null;
        }
        // The layout is removed from the container later, on the handler; the aspectRatioLayout
        // field itself stays set.
        handler.post(new RemoveViewTask(this));
    }

    public final void maybeReleaseSurface(boolean release) {
        if (release) {
            releaseSurface();
        }
    }

    public final void restoreSurface() {
        if (this.placeholderActive) {
            // Without a player the track is not reselected, but the view is still rebuilt.
            if (this.player != null) {
                ((PlayerCore) this.player).selectTrack(0, this.savedVideoTrack);
            }

            if (this.surfaceProvider == null) {
                boolean useTextureView = stateTracker.model.useTextureView;
                // The view is rebuilt visible (hideImmediately false); savedVideoTrack is read
                // above, before it is reset to -1 below.
                this.handler.post(() -> setupSurface(this, useTextureView, false));
            }
            this.savedVideoTrack = -1;
            this.placeholderActive = false;
        }
    }

    public final void usePlaceholderSurface() {
        // With no player this does nothing, and placeholderActive stays false.
        if (this.player != null) {
            this.placeholderActive = true;
            // Saved so restoreSurface can reselect it; the placeholder is set before the real
            // surface is released.
            savedVideoTrack = ((PlayerCore) player).getSelectedTrack(0);
            ((PlayerCore) this.player).setVideoSurface(PlaceholderSurface.newInstanceV17(this.context, false));
            releaseSurface();
        }
    }
}
