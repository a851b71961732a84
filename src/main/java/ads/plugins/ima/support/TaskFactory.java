package ads.plugins.ima.support;

/**
 * Handed to the ads readiness check when it is built; it holds nothing yet.
 */
public final class TaskFactory {
}
