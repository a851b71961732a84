package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.PlaybackException;

/** Maps a playback failure to the error the page is told of. */
public final class ErrorMapper {
    private ErrorMapper() {
    }

    /** A player error keeps its code; any other exception is unspecified. */
    public static MappedError map(Exception e) {
        if (e instanceof PlaybackException) {
            return new MappedError(((PlaybackException) e).errorCode);
        }
        return new MappedError(PlaybackException.ERROR_CODE_UNSPECIFIED);
    }
}
