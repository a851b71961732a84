/*
 * Runnable posted by PlaceholderVideoSurface.releaseSurface that detaches the aspect-ratio layout
 * from the player container, and does nothing if no layout was ever built.
 */
package com.longtailvideo.jwplayer.player.surface;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public final class RemoveViewTask implements Runnable {
    public final PlaceholderVideoSurface videoSurface;

    public RemoveViewTask(PlaceholderVideoSurface placeholderVideoSurface) {
        this.videoSurface = placeholderVideoSurface;
    }

    @Override
    public final void run() {
        AspectRatioFrameLayout aspectRatioFrameLayout = this.videoSurface.aspectRatioLayout;
        if (aspectRatioFrameLayout != null) {
            this.videoSurface.container.removeView(aspectRatioFrameLayout);
        }
    }
}
