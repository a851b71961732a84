package com.longtailvideo.jwplayer.player.surface;

/**
 * Keeps the aspect ratio and crops to cover the layout (resize mode 4 is ZOOM).
 */
public final class ZoomAspectRatioTask implements Runnable {
    public final VideoSurface videoSurface;
    public final float aspectRatio;

    public ZoomAspectRatioTask(VideoSurface videoSurface, float f) {
        this.videoSurface = videoSurface;
        this.aspectRatio = f;
    }

    @Override
    public final void run() {
        VideoSurface videoSurface = this.videoSurface;
        float f = this.aspectRatio;
        videoSurface.aspectRatioLayout.setAspectRatio(f);
        videoSurface.aspectRatioLayout.setResizeMode(4);
    }
}
