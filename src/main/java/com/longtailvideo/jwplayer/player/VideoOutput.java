package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.video.VideoSize;

/** Where a core's video is shown. */
public interface VideoOutput {

    /**
     * The view that shows the video; it hears of each new video size to lay it out, and hides its
     * shutter once the first frame is rendered.
     */
    interface PlayerViewListener {
        void onVideoSizeChanged(VideoSize videoSize);

        void setShutterVisibility(int visibility);
    }
}
