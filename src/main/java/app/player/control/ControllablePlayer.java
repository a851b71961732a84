package app.player.control;

/**
 * The player as the controls hold it; its commands are on PlayerControls.
 */
public interface ControllablePlayer {
}
