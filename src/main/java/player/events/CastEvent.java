/*
 * Immutable record of cast status: whether casting is possible, whether it is running, and the
 * device name, each fixed by the constructor.
 */
package player.events;

import player.AdsManager2;

/**
 * The cast state changed.
 */
public final class CastEvent extends PlayerEvent {

    private final boolean available;
    private final boolean active;
    /**
     * Stored exactly as passed; this class does not check it for null.
     */
    private final String deviceName;

    public CastEvent(AdsManager2 player, boolean available, boolean active, String deviceName) {
        super(player);
        this.available = available;
        this.active = active;
        this.deviceName = deviceName;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isActive() {
        return active;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
