/*
 * Immutable schedule entry of an ad break, with every value set once in the constructor.
 */
package app.sdk.api.model.events;

import java.util.List;

/**
 * The schedule entry of the ad break an ad belongs to.
 */
public final class AdBreakSchedule {

    /**
     * Unlike VmapInfo's Integer item, this is a primitive int and always holds a value.
     */
    private final int item;
    private final String breakId;
    private final List<String> tags;
    private final String offset;

    public AdBreakSchedule(int item, String breakId, List<String> tags, String offset) {
        this.item = item;
        this.breakId = breakId;
        this.tags = tags;
        this.offset = offset;
    }

    public int getItem() {
        return item;
    }

    public String getBreakId() {
        return breakId;
    }

    /**
     * Returns the very list passed to the constructor, not a copy, so later changes to that list
     * show here.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getOffset() {
        return offset;
    }
}
