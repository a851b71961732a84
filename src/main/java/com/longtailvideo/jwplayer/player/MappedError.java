package com.longtailvideo.jwplayer.player;

/** An error as the page is told of it. */
public final class MappedError {
    /** ExoPlayer's error code (PlaybackException.ERROR_CODE_*). */
    public final int code;

    MappedError(int code) {
        this.code = code;
    }
}
