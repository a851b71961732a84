package app.player.api.core.events;

/**
 * What an app registers through the player API's handleEvent: each event's listener interface
 * extends it.
 */
public interface PlayerEventListener {
}
