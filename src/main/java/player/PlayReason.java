/*
 * The fixed set of reasons an AdPlayEvent reports for playback starting.
 */
package player;

/**
 * Why playback started.
 */
public enum PlayReason {
    INTERACTION,
    EXTERNAL,
    AUTOSTART,
    VIEWABLE,
    RELATED_AUTO,
    PLAYLIST,
    UNKNOWN
}
