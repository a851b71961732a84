package media.base.pub.api.media.captions;

/**
 * A cue the app hands to the page: begin time, and optionally end time, text and cue type.
 */
public final class Cue {

    private final double begin;
    private final Double end;
    private final String text;
    private final String cueType;

    public Cue(double begin, Double end, String text, String cueType) {
        this.begin = begin;
        this.end = end;
        this.text = text;
        this.cueType = cueType;
    }

    public double getBegin() {
        return begin;
    }

    public Double getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    public String getCueType() {
        return cueType;
    }
}
