package app.license.edition;

/**
 * LicenseEdition is used to validate if the current license edition gives
 * access to certain features.
 *
 * Note: If a feature should be restricted to certain editions, add the feature
 * to the LicenseFeature enum, and allow/disallow each LicenseEdition type in the
 * featureEditions map of LicenseValidator.
 */
public enum LicenseEdition {
    /**
     * The validator reports INVALID with a positive expiration as expired; FREE, PREMIUM and
     * PLATINUM unlock no feature.
     */
    INVALID,
    FREE,
    PREMIUM,
    PLATINUM,
    ENTERPRISE,
    DEVELOPER,
    UNLIMITED,
    TRIAL,
    LEGACY_ADS,
}
