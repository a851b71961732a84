/*
 * Checks the edition rules of LicenseValidator: which editions may use each feature, and which
 * messages logLicenseErrors writes under the "LICENSE ERROR" tag. Messages are read back from
 * Robolectric's captured log, which clearLog empties before each test, so each assertion sees only
 * that test's output.
 */
package app.license.edition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LicenseValidatorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    /**
     * Keeps only the message text, in the order it was logged, so tests can compare whole message
     * lists.
     */
    private static List<String> errors() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LICENSE ERROR")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void onlyFiveEditionsMayUseEachFeature() {
        List<LicenseEdition> allowed = List.of(LicenseEdition.ENTERPRISE, LicenseEdition.UNLIMITED,
                LicenseEdition.LEGACY_ADS, LicenseEdition.TRIAL, LicenseEdition.DEVELOPER);
        // Every feature and edition pair is checked, so a new constant in either enum must fit the
        // allowed list. The null check below shows a missing edition is refused.
        for (LicenseFeature feature : LicenseFeature.values()) {
            for (LicenseEdition edition : LicenseEdition.values()) {
                assertEquals(feature + " " + edition, allowed.contains(edition),
                        LicenseValidator.checkEdition(context, feature, edition));
            }
        }
        assertFalse(LicenseValidator.checkEdition(context, LicenseFeature.ADS, null));
    }

    @Test
    public void disallowedFeatureLogsTheEdition() {
        assertFalse(LicenseValidator.checkEdition(context, LicenseFeature.DRM, LicenseEdition.PREMIUM));
        assertEquals(List.of("The license edition PREMIUM may not use this feature."), errors());
    }

    @Test
    public void validLicenseLogsNothing() {
        // ENTERPRISE with expiration 0 and TRIAL with a nonzero expiration both log nothing, so 0
        // means no expiration is set.
        LicenseValidator.logLicenseErrors(context, LicenseEdition.ENTERPRISE, 0);
        LicenseValidator.logLicenseErrors(context, LicenseEdition.TRIAL, 1700000000000L);
        assertTrue(errors().isEmpty());
    }

    @Test
    public void licenseErrorsAreLogged() {
        LicenseValidator.logLicenseErrors(context, LicenseEdition.FREE, 0);
        assertEquals(List.of("The license edition FREE may not set up this player."), errors());

        // Cleared between calls so each message list holds only the call just made.
        ShadowLog.clear();
        // INVALID with an expiration logs two messages in this order: the edition error first,
        // then the expiry.
        LicenseValidator.logLicenseErrors(context, LicenseEdition.INVALID, 1700000000000L);
        assertEquals(List.of("The license edition INVALID may not set up this player.",
                "The license has expired."), errors());

        ShadowLog.clear();
        // ENTERPRISE with a nonzero expiration passes the edition check but logs that only trial
        // and developer licenses may carry an expiration.
        LicenseValidator.logLicenseErrors(context, LicenseEdition.ENTERPRISE, 1700000000000L);
        assertEquals(List.of("Only trial and developer licenses may carry an expiration."), errors());
    }
}
