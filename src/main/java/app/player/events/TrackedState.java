/*
 * Phases PlaybackStateTracker assigns; UNKNOWN until the first event.
 */
package app.player.events;

public enum TrackedState {
    PLAYLIST_ENDED,
    ITEM_TRANSITION,
    PLAYER_READY,
    PLAYER_ERROR,
    STOP,
    UNKNOWN,
}
