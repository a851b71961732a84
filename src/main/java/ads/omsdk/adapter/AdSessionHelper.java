/*
 * Declares an empty final class that the session constructor accepts as a parameter, with no
 * fields or methods.
 */
package ads.omsdk.adapter;

public final class AdSessionHelper {
}
