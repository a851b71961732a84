package ads.plugins.ima.support;

/**
 * Handed to the IMA runtime when the SDK is set up; it holds nothing yet.
 */
public final class AdTimingTracker {
}
