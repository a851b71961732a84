package ads.plugins.ima.support;

/**
 * Handed to the IMA plugin when it is built; it holds nothing yet.
 */
public final class ScriptResolver {
}
