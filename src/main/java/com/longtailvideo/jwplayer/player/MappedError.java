package com.longtailvideo.jwplayer.player;

import sdk.api.media.core.errors.ErrorType;

/** An error as the page is told of it. */
public final class MappedError {
    /** The kind of error its code belongs to. */
    public final ErrorType type;
    /** ExoPlayer's error code (PlaybackException.ERROR_CODE_*). */
    public final int code;

    MappedError(ErrorType type, int code) {
        this.type = type;
        this.code = code;
    }
}
