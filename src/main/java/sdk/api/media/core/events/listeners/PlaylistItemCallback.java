package sdk.api.media.core.events.listeners;

/**
 * The app's answer to the page's playlist-item callback; PlaylistBridge holds a no-op one.
 */
public interface PlaylistItemCallback {
}
