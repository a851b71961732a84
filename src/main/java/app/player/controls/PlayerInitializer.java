package app.player.controls;

/**
 * Starts the page player, once the player API has been built.
 */
public interface PlayerInitializer {

    void initialize();
}
