package sdk.api.media.core.errors;

/**
 * The kind of a playback error as the page is told of it, one per thousand of the player's error
 * codes (PlaybackException.ERROR_CODE_*): 1xxx miscellaneous, 2xxx input/output, 3xxx parsing,
 * 4xxx decoding, 5xxx audio output, 6xxx DRM, 7xxx video frame processing.
 */
public enum ErrorType {
    MISC,
    IO,
    PARSING,
    DECODING,
    AUDIO_TRACK,
    DRM,
    FRAME_PROCESSING
}
