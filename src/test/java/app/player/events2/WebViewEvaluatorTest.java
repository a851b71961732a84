/*
 * Checks how WebViewEvaluator gates scripts. A held setup entry waits for the licence, and licence
 * problems are logged when it is set. Feature scripts run only for editions that include the
 * feature, and scripts are queued while playerReady is unset. lastScript idles the main looper
 * before reading what the WebView last evaluated.
 */
package app.player.events2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.license.LicenseInfo;
import app.license.edition.LicenseEdition;
import app.license.edition.LicenseFeature;

@RunWith(RobolectricTestRunner.class)
public class WebViewEvaluatorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WebView webView = new WebView(context);
    private final WebViewEvaluator evaluator = new WebViewEvaluator(context, webView);

    /**
     * Returns null when the WebView has evaluated nothing yet.
     */
    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void heldSetupRunsWhenTheLicenceArrives() {
        // The pending entry is set directly, as if a setup that needs the ADS feature had arrived
        // before any licence.
        evaluator.pendingScripts.entry = new ModuleEntry("playerInstance.setup({});", true, LicenseFeature.ADS);
        assertNull(lastScript());

        // Setting an ENTERPRISE licence runs the held setup and clears the slot.
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        assertEquals("playerInstance.setup({});", lastScript());
        assertNull(evaluator.pendingScripts.entry);
    }

    @Test
    public void licenceErrorsAreLoggedWhenItArrives() {
        // Clears earlier log output so the count covers only this setLicense call.
        ShadowLog.clear();
        evaluator.setLicense(new LicenseInfo(LicenseEdition.FREE, "key", 0));
        // A FREE licence produces exactly one log entry under the LICENSE ERROR tag.
        assertEquals(1, ShadowLog.getLogsForTag("LICENSE ERROR").size());
    }

    @Test
    public void featureScriptsFollowTheEdition() {
        evaluator.setLicense(new LicenseInfo(LicenseEdition.PREMIUM, "key", 0));
        // Under PREMIUM the DRM script is not evaluated, while a script that names no features
        // runs.
        evaluator.load("playerInstance.drm();", true, false, LicenseFeature.DRM);
        assertNull(lastScript());
        evaluator.load("playerInstance.play();", true, false);
        assertEquals("playerInstance.play();", lastScript());

        // After switching to DEVELOPER, the same DRM script is evaluated.
        evaluator.setLicense(new LicenseInfo(LicenseEdition.DEVELOPER, "key", 0));
        evaluator.load("playerInstance.drm();", true, false, LicenseFeature.DRM);
        assertEquals("playerInstance.drm();", lastScript());
    }

    @Test
    public void scriptsWaitUntilThePlayerIsReady() {
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        // Without playerReady set, both the ready trigger and the pause script are queued in call
        // order, and nothing is evaluated.
        new WebPlayerEvents(evaluator, null).triggerEvent("'ready'", "{}");
        evaluator.load("playerInstance.pause();", true, true);
        assertNull(lastScript());
        assertEquals(2, evaluator.pendingScripts.entries.size());
        assertTrue(((ModuleEntry) evaluator.pendingScripts.entries.get(0)).name.startsWith("jwplayer.mobileSdk.trigger('ready'"));

        // Once playerReady is true, load evaluates the play script straight away.
        evaluator.playerReady = true;
        evaluator.load("playerInstance.play();", true, true);
        assertEquals("playerInstance.play();", lastScript());
    }
}
