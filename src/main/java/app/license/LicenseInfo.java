package app.license;

import app.license.edition.LicenseEdition;

public final class LicenseInfo {
    public final LicenseEdition edition;
    public final long expirationTimestamp;

    /**
     * The edition and expiration are fixed at construction and read directly by callers.
     */
    public LicenseInfo(LicenseEdition edition, String licenseKey, long expirationTimestamp) {
        this.edition = edition;
        this.expirationTimestamp = expirationTimestamp;
    }
}
