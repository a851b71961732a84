package sdk.api.pub.player.config.ads;

import java.util.List;

/**
 * Open Measurement settings of VAST advertising: whether ads are measured, the verification
 * vendors allowed (null or empty allows all) and the custom reference data (at most 256
 * characters) handed to the measurement session.
 */
public final class VastInfo {

    private final boolean measured;
    private final List<String> vendorKeys;
    private final String customReferenceData;

    public VastInfo(boolean measured, List<String> vendorKeys, String customReferenceData) {
        this.measured = measured;
        this.vendorKeys = vendorKeys;
        this.customReferenceData = customReferenceData;
    }

    /** False when measurement is turned off; no session is started then. */
    public boolean isValid() {
        return measured;
    }

    public List<String> getVendorKeys() {
        return vendorKeys;
    }

    public String getCustomReferenceData() {
        return customReferenceData;
    }
}
