package ads.plugins.ima.support;

/**
 * Handed to the entitlement check when it is built; it holds nothing yet.
 */
public final class EntitlementsCache {
}
