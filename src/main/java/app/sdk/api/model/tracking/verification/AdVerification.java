package app.sdk.api.model.tracking.verification;

import java.util.List;

/**
 * A verification script an ad asks to run: vendor, script URL, the trackers to call when it is not
 * run, and its parameters.
 */
public final class AdVerification {

    private final String vendorKey;
    private final String url;
    private final List<String> trackingUrls;
    private final String verificationParameters;

    public AdVerification(String vendorKey, String url, List<String> trackingUrls, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.url = url;
        this.trackingUrls = trackingUrls;
        this.verificationParameters = verificationParameters;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getTrackingUrls() {
        return trackingUrls;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }
}
