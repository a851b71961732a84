package app.api.pub.player.media.tracks;

/**
 * Where a provider's captions come from; a provider is handed one and only keeps it.
 */
public final class CaptionSource {
}
