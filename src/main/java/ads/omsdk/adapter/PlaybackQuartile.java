package ads.omsdk.adapter;

/**
 * The order of the values matters: progress compares ordinals and only moves forward.
 */
public enum PlaybackQuartile {
  UNKNOWN, // Initial state
  START,
  FIRST,
  SECOND, // Midpoint quartile
  THIRD // Third quartile
};
