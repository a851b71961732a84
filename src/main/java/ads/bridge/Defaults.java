package ads.bridge;

public final class Defaults {
    /**
     * Boxed Integer, so using it as an int unboxes it.
     */
    public static final Integer DEFAULT_VALUE = 5;

}
