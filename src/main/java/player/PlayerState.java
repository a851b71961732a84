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
    ERROR;

    /** The player is set up and has not failed, so controls over it (such as the ad controls) may show. */
    public boolean isSupported() {
        return this != UNSET && this != ERROR;
    }
}
