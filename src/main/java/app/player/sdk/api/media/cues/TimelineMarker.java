package app.player.sdk.api.media.cues;

/**
 * A marker on the seek bar: begin and end are seconds or percentages ("25%") as text, end may be
 * null; the type says what it marks, e.g. "ads".
 */
public final class TimelineMarker {

    private final String begin;
    private final String end;
    private final String text;
    private final String type;

    public TimelineMarker(String begin, String end, String text, String type) {
        this.begin = begin;
        this.end = end;
        this.text = text;
        this.type = type;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
