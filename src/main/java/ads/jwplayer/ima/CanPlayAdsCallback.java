/*
 * Receives the outcome of the ad entitlement check as a boolean.
 */
package ads.jwplayer.ima;

public interface CanPlayAdsCallback {
    void onCanPlayAds(final boolean canPlay);
}
