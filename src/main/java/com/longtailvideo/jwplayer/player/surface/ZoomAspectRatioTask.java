/*
 * Runnable posted for "fill" stretching: it sets the video's aspect ratio and switches to zoom
 * mode (4), which fills the view at that ratio by cropping whatever overflows. aspectRatioLayout
 * must already be built.
 */
package com.longtailvideo.jwplayer.player.surface;

public final class ZoomAspectRatioTask implements Runnable {
    public final VideoSurface videoSurface;
    public final float aspectRatio;

    public ZoomAspectRatioTask(VideoSurface videoSurface, float aspectRatio) {
        this.videoSurface = videoSurface;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public final void run() {
        VideoSurface videoSurface = this.videoSurface;
        float aspectRatio = this.aspectRatio;
        videoSurface.aspectRatioLayout.setAspectRatio(aspectRatio);
        videoSurface.aspectRatioLayout.setResizeMode(4);
    }
}
