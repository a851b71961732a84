package app.sdk.api.model.data.ads;

/**
 * One ad break of an ad schedule: its type, offset and, for VMAP schedules, its VMAP entry.
 */
public final class AdBreakInfo {

    private final String type;
    private final String offset;
    private final VmapInfo vmapInfo;

    public AdBreakInfo(String type, String offset, VmapInfo vmapInfo) {
        this.type = type;
        this.offset = offset;
        this.vmapInfo = vmapInfo;
    }

    public String getType() {
        return type;
    }

    public String getOffset() {
        return offset;
    }

    public VmapInfo getVmapInfo() {
        return vmapInfo;
    }
}
