package app.player.events2;

/**
 * Declares no methods; PlaylistBridge casts it to PlaylistCallbackHandler when called.
 */
public interface PlaybackCallback {
}
