/*
 * Runnable posted to the view handler that switches the video's aspect-ratio layout to ExoPlayer's
 * fill mode (3), which stretches the video over the whole view.
 */
package com.longtailvideo.jwplayer.player.surface;

public final class FillResizeTask implements Runnable {
    public final VideoSurface videoSurface;

    public FillResizeTask(VideoSurface videoSurface) {
        this.videoSurface = videoSurface;
    }

    @Override
    public final void run() {
        this.videoSurface.aspectRatioLayout.setResizeMode(3);
    }
}
