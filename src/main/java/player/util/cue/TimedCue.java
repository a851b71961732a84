package player.util.cue;

/**
 * Cue text with a start timestamp and duration. Ordering uses the timestamp only, so cues starting
 * together compare as equal.
 */
public class TimedCue implements Comparable {
  private final long timestamp;
  private final long duration;

  private final String text;

  public TimedCue(String text, long timestamp, long duration) {
    this.text = text;
    this.timestamp = timestamp;
    this.duration = duration;
  }

  public long getDuration() { return duration; }
  public long getTimestamp() { return timestamp; }
  public String getText() { return text; }

  @Override
  public int compareTo(Object o) {
    // Throws ClassCastException when compared with anything but a TimedCue.
    return Long.compare(timestamp, ((TimedCue) o).timestamp);
  }
}
