package player.events;

/**
 * Why playback is buffering.
 */
public enum BufferReason {
    LOADING,
    STALLED,
    SEEK,
    UNKNOWN
}
