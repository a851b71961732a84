package app.sdk.api.model.data.ads;

/**
 * Where an ad event happened in the ad: position and duration in seconds, -1 when not sent.
 */
public final class AdTiming {

    private final double position;
    private final double duration;

    public AdTiming(double position, double duration) {
        this.position = position;
        this.duration = duration;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
