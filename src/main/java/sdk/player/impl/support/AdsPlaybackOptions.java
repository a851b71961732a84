package sdk.player.impl.support;

/**
 * Ad playback options handed to the page setup; none are set yet.
 */
public final class AdsPlaybackOptions {
}
