/*
 * Runnable posted to the view handler for "uniform" and "none" stretching: it sets the video's
 * aspect ratio and switches the layout to fit mode (0), which letterboxes the video inside the
 * view.
 */
package com.longtailvideo.jwplayer.player.surface;

public final class FitAspectRatioTask implements Runnable {
    public final VideoSurface videoSurface;
    public final float aspectRatio;

    public FitAspectRatioTask(VideoSurface videoSurface, float aspectRatio) {
        this.videoSurface = videoSurface;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public final void run() {
        VideoSurface videoSurface = this.videoSurface;
        float aspectRatio = this.aspectRatio;
        // aspectRatioLayout must already exist, because only setupSurface creates it; the ratio is
        // set before the mode.
        videoSurface.aspectRatioLayout.setAspectRatio(aspectRatio);
        videoSurface.aspectRatioLayout.setResizeMode(0);
    }
}
