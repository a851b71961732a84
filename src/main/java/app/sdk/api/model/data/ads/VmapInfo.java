/*
 * Immutable holder for the VMAP entry of an ad break, all four values set once in the constructor.
 */
package app.sdk.api.model.data.ads;

/**
 * The VMAP entry an ad break came from.
 */
public final class VmapInfo {

    private final String id;
    /**
     * Being an Integer, the item can be null where no item was given.
     */
    private final Integer item;
    private final String breakId;
    private final String timeOffset;

    public VmapInfo(String id, Integer item, String breakId, String timeOffset) {
        this.id = id;
        this.item = item;
        this.breakId = breakId;
        this.timeOffset = timeOffset;
    }

    public String getId() {
        return id;
    }

    public Integer getItem() {
        return item;
    }

    public String getBreakId() {
        return breakId;
    }

    public String getTimeOffset() {
        return timeOffset;
    }
}
