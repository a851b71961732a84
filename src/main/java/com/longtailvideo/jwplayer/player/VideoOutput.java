package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.video.VideoSize;

/** Where a core's video is shown. */
public interface VideoOutput {

    /** The view that shows the video; it hears of each new video size to lay it out. */
    interface PlayerViewListener {
        void onVideoSizeChanged(VideoSize videoSize);
    }
}
