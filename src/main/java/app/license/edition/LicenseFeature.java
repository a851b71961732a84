package app.license.edition;

/**
 * LicenseFeature is used to validate if the current license edition gives
 * access to certain features. See LicenseEdition for more information.
 */
public enum LicenseFeature {
    /**
     * Every constant needs an entry in the validator's map, otherwise checking it throws.
     */
    SETUP,
    CASTING,
    ADS,
    DRM,
    RECOMMENDATIONS,
    IMA_DAI,
}
