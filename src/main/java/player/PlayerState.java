package player;

/**
 * The state of the player as the page reports it (upper-cased names of its states).
 */
public enum PlayerState {
    UNSET,
    IDLE,
    LOADING,
    BUFFERING,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR
}
