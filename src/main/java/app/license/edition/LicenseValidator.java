/*
 * Checks which license editions may use each feature and logs license problems. A static block
 * fills a map from each feature to its allowed editions. checkEdition and logLicenseErrors both
 * look features up through isEditionAllowed and log any failures under the "LICENSE ERROR" tag.
 * checkEdition also returns the result to the caller.
 */
package app.license.edition;

import static app.license.edition.LicenseEdition.DEVELOPER;
import static app.license.edition.LicenseEdition.ENTERPRISE;
import static app.license.edition.LicenseEdition.LEGACY_ADS;
import static app.license.edition.LicenseEdition.TRIAL;
import static app.license.edition.LicenseEdition.UNLIMITED;
import static app.license.edition.LicenseFeature.SETUP;

import android.content.Context;
import android.util.Log;

import com.linmedia.newstouch.wala.R;

import java.util.HashMap;

/**
 * Validates licenses and logs errors.
 * Also validates if LicenseEdition can use certain features.
 */
public final class LicenseValidator {
    /**
     * Every LicenseFeature needs an entry here. A feature with no entry makes featureEditions.get
     * return null, and the loop in isEditionAllowed then throws.
     */
    private static final HashMap<LicenseFeature, LicenseEdition[]> featureEditions   = new HashMap<>();
    public static final int                                        DEFAULT_FLAG      = 0;

    static {
        // Map features to the license editions allowed to use them.
        for (LicenseFeature feature : LicenseFeature.values()) {
            // Each case currently allows the same five editions, so FREE, PREMIUM, PLATINUM and
            // INVALID are denied every feature.
            switch (feature) {
                case SETUP:
                    featureEditions.put(feature, new LicenseEdition[] {ENTERPRISE, UNLIMITED, LEGACY_ADS, TRIAL, DEVELOPER});
                    break;
                case CASTING:
                    featureEditions.put(feature, new LicenseEdition[] {ENTERPRISE, UNLIMITED, LEGACY_ADS, TRIAL, DEVELOPER});
                    break;
                case DRM:
                    featureEditions.put(feature, new LicenseEdition[] {ENTERPRISE, UNLIMITED, LEGACY_ADS, TRIAL, DEVELOPER});
                    break;
                case ADS:
                    featureEditions.put(feature, new LicenseEdition[] {ENTERPRISE, UNLIMITED, LEGACY_ADS, TRIAL, DEVELOPER});
                    break;
                case IMA_DAI:
                    featureEditions.put(feature, new LicenseEdition[] {ENTERPRISE, UNLIMITED, LEGACY_ADS, TRIAL, DEVELOPER});
                    break;
                case RECOMMENDATIONS:
                    featureEditions.put(feature, new LicenseEdition[] {ENTERPRISE, UNLIMITED, LEGACY_ADS, TRIAL, DEVELOPER});
                    break;
            }
        }
    }

    /**
     * The three checks are independent, so one call can log more than one error. For example,
     * PREMIUM with licenseExp 0 logs only the edition error. ENTERPRISE with licenseExp 5 logs
     * only the expiration-present error.
     */
    public static void logLicenseErrors(Context context, LicenseEdition licenseEdition, long licenseExp) {
        if (!isEditionAllowed(SETUP, licenseEdition)) {
            Log.e("LICENSE ERROR", context.getString(R.string.license_edition_not_valid_for_player, licenseEdition));
        }
        // INVALID with a positive expiration logs the edition error and then the expired error,
        // and returns before the expiration-present check.
        if (licenseEdition == LicenseEdition.INVALID && licenseExp > 0) {
            Log.e("LICENSE ERROR", context.getString(R.string.license_has_expired));
            return;
        }
        // Only TRIAL and DEVELOPER may carry an expiration; any other edition with licenseExp
        // above zero is logged.
        boolean isDevOrTrial = licenseEdition == LicenseEdition.TRIAL || licenseEdition == LicenseEdition.DEVELOPER;
        if (!isDevOrTrial && licenseExp > 0) {
            Log.e("LICENSE ERROR", context.getString(R.string.license_contains_expiration));
        }
    }

    public static boolean checkEdition(Context context, LicenseFeature feature, LicenseEdition licenseEdition) {
        boolean isFeatureAllowed = isEditionAllowed(feature, licenseEdition);
        if (!isFeatureAllowed) {
            Log.e("LICENSE ERROR", context.getString(R.string.invalid_key_edition, licenseEdition));
        }
        return isFeatureAllowed;
    }

    /**
     * Compares by identity in a linear scan of the feature's allowed array, returning false when
     * no element matches.
     */
    private static boolean isEditionAllowed(LicenseFeature feature, LicenseEdition licenseEdition) {
        for (LicenseEdition allowedEdition : featureEditions.get(feature)) {
            if (allowedEdition == licenseEdition) {
                return true;
            }
        }
        return false;
    }
}
