package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.PlaybackException;

import sdk.api.media.core.errors.ErrorType;

/** Maps a playback failure to the error the page is told of. */
public final class ErrorMapper {
    private ErrorMapper() {
    }

    /**
     * A player error keeps its code; any other exception is unspecified. The type is the code's
     * thousand: 2004 is IO, and a code outside the known ranges is MISC.
     */
    public static MappedError map(Exception e) {
        int code = e instanceof PlaybackException ? ((PlaybackException) e).errorCode : PlaybackException.ERROR_CODE_UNSPECIFIED;
        int group = code / 1000 - 1;
        ErrorType[] types = ErrorType.values();
        return new MappedError(group >= 0 && group < types.length ? types[group] : ErrorType.MISC, code);
    }
}
