/*
 * Declares no methods; PlaybackStateTracker implements it alongside its event listener interfaces.
 */
package app.player.events2;

public interface PlayerListener {
}
