/*
 * Holds one public constant: the build number 5, as a boxed Integer.
 */
package ads.bridge;

public final class Defaults {
    public static final Integer BUILD_NUMBER = 5;

}
