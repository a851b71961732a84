package player;

/**
 * The player API handed to the app; every event carries the player it came from.
 */
public interface AdsManager2 {

    /**
     * Told which player it belongs to once the player is built.
     */
    interface AdsListener {

        void setPlayer(AdsManager2 player);
    }
}
