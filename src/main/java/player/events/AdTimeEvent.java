/*
 * Reports the playing ad's position and duration, with its AdClient, creative type, pod sequence
 * and tag. Each value is set once by the constructor, and two pairs of getters return the same
 * fields under different names.
 */
package player.events;

import player.AdsManager2;
import sdk.api.media.core.models.ads.AdClient;

/**
 * The position of the playing ad.
 */
public final class AdTimeEvent extends PlayerEvent {

    private final AdClient client;
    private final String creativeType;
    /**
     * Duration and position are doubles; the constructor takes duration first, so a swapped call
     * still compiles.
     */
    private final double duration;
    private final double position;
    private final int sequence;
    private final String tag;

    public AdTimeEvent(AdsManager2 player, AdClient client, String creativeType, double duration,
                       double position, int sequence, String tag) {
        super(player);
        this.client = client;
        this.creativeType = creativeType;
        this.duration = duration;
        this.position = position;
        this.sequence = sequence;
        this.tag = tag;
    }

    public AdClient getClient() {
        return client;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public double getDuration() {
        return duration;
    }

    /**
     * Returns the same field as getDuration: with duration 30.0, both getters return 30.0.
     */
    public double getTotalTime() {
        return duration;
    }

    public double getPosition() {
        return position;
    }

    /**
     * Returns the same field as getPosition: with position 12.5, both getters return 12.5.
     */
    public double getCurrentTime() {
        return position;
    }

    public int getSequence() {
        return sequence;
    }

    public String getTag() {
        return tag;
    }
}
