package sdk.player.impl;

/**
 * Options of the player API handed to the player controller at setup; none are read yet.
 */
public final class PlayerOptions {
}
