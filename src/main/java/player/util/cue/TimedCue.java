package player.util.cue;

/**
 * Cue text with a start and end timestamp. Ordering uses the timestamp only, so cues starting
 * together compare as equal.
 */
public class TimedCue implements Comparable {
  private final long timestamp;
  private final long endTime;

  private final String text;

  public TimedCue(String text, long timestamp, long endTime) {
    this.text = text;
    this.timestamp = timestamp;
    this.endTime = endTime;
  }

  public long getEndTime() { return endTime; }
  public long getTimestamp() { return timestamp; }
  public String getText() { return text; }

  @Override
  public int compareTo(Object o) {
    // Throws ClassCastException when compared with anything but a TimedCue.
    return Long.compare(timestamp, ((TimedCue) o).timestamp);
  }
}
