package app.player.events2;

/**
 * Declares no methods; PlaylistBridge casts it to WebPlayerApi when called.
 */
public interface PlaybackCallback {
}
