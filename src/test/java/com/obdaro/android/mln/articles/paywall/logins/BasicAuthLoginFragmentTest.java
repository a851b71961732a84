/*
 * Robolectric tests of the paywall login screen. Each test starts the login activity in full or
 * short mode, types into its fields, and checks several things: when the button is enabled, that
 * the form locks during sign-in, what result goes back to the caller, and which configured texts
 * appear. Sign-in reports back from another thread, so await idles the main looper until a
 * condition holds. A JSON setting supplies custom hints, button text and a support mail address,
 * and it is cleared after every test.
 */
package com.obdaro.android.mln.articles.paywall.logins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaro.android.mln.R;
import com.obdaro.android.mln.application.MobileLocalNews;
import com.obdaro.android.mln.example.PaywallLoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BasicAuthLoginFragmentTest {
    /**
     * Key of the JSON setting that configuredTextsAndSupportContactShow fills in; the other tests
     * expect it unset and see the default texts.
     */
    private static final String SETTING = "PAYWALL_TEXT_CONFIG_OBJECT";

    @After
    public void clearSetting() {
        // Runs after each test, whether it passed or failed, so a configured text cannot carry
        // over into the next test's activity.
        MobileLocalNews.getSettingRetriever().putSetting(SETTING, null);
    }

    /**
     * setup() drives the activity through create, start and resume. The short-mode extra decides
     * which header the layout shows.
     */
    private static PaywallLoginActivity start(boolean shortMode) {
        Intent intent = new Intent().putExtra(PaywallLoginActivity.EXTRA_SHORT_MODE, shortMode);
        return Robolectric.buildActivity(PaywallLoginActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the sign-in, which runs on an io thread, has reported back. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, a budget of about five seconds, and stops as
        // soon as the condition holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the callbacks the sign-in thread posted to the main looper; without this
            // step its result would never be delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the five second budget ran out before the condition held.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void signInLocksTheFormAndHandsTheHostTheAuthorization() throws Exception {
        PaywallLoginActivity activity = start(false);
        EditText username = activity.findViewById(R.id.paywallUsername);
        EditText password = activity.findViewById(R.id.paywallPassword);
        Button login = activity.findViewById(R.id.loginButton);
        // Both fields start empty, so the button starts disabled.
        assertFalse(login.isEnabled());

        username.setText("reader");
        password.setText("secret");
        assertTrue(login.isEnabled());
        login.performClick();
        // While the request runs, both fields and the button are all disabled.
        assertFalse(username.isEnabled() || password.isEnabled() || login.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The expected value comes from calling the same service synchronously with the same
        // credentials, so the test does not depend on the format of the authorization string.
        assertEquals(activity.getBasicAuthService().authenticate("reader", "secret").toBlocking().single(),
                result.getStringExtra(PaywallLoginActivity.EXTRA_AUTHORIZATION));
        // After success the form is unlocked, the button shows its usual text and the progress bar
        // is hidden again.
        assertTrue(username.isEnabled() && password.isEnabled() && login.isEnabled());
        assertEquals(activity.getString(R.string.paywall_login_button_text), login.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void wrongPasswordFromTheKeyboardReachesTheHostsErrorAndUnlocksTheForm() throws Exception {
        PaywallLoginActivity activity = start(false);
        EditText username = activity.findViewById(R.id.paywallUsername);
        EditText password = activity.findViewById(R.id.paywallPassword);
        username.setText("reader");
        password.setText("guess");

        // Done on the keyboard starts sign-in just as the button does, so the password field locks
        // at once.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(password.isEnabled());

        // A wrong password is expected to show exactly one toast; the activity stays open and
        // every field unlocks.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(activity.isFinishing());
        assertTrue(username.isEnabled() && password.isEnabled());
        assertTrue(activity.findViewById(R.id.loginButton).isEnabled());
    }

    @Test
    public void blankFieldKeepsTheButtonDisabled() {
        PaywallLoginActivity activity = start(false);
        EditText username = activity.findViewById(R.id.paywallUsername);
        EditText password = activity.findViewById(R.id.paywallPassword);
        Button login = activity.findViewById(R.id.loginButton);

        username.setText("reader");
        // A field holding only whitespace counts as blank, so three spaces keep the button
        // disabled.
        password.setText("   ");
        assertFalse(login.isEnabled());
        password.setText("secret");
        username.setText("");
        assertFalse(login.isEnabled());
        // The keyboard's Done asks for nothing while a field is blank.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(login.isEnabled());
    }

    @Test
    public void onlyFullModeShowsIconAndTitleAndOnlyShortModeTheActionBar() {
        PaywallLoginActivity full = start(false);
        assertEquals(View.VISIBLE, full.findViewById(R.id.appIcon).getVisibility());
        TextView title = full.findViewById(R.id.appTitle);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("NEWSNOW", title.getText().toString());
        // Full mode draws its own icon and title and hides the action bar; short mode is the
        // reverse.
        assertFalse(full.getActionBar().isShowing());

        PaywallLoginActivity shortMode = start(true);
        assertEquals(View.GONE, shortMode.findViewById(R.id.appIcon).getVisibility());
        assertEquals(View.GONE, shortMode.findViewById(R.id.appTitle).getVisibility());
        assertTrue(shortMode.getActionBar().isShowing());
    }

    @Test
    public void configuredTextsAndSupportContactShow() {
        // The activity reads the hints, button text and support address when it is created, so the
        // setting must be in place before start.
        MobileLocalNews.getSettingRetriever().putSetting(SETTING, "{\"loginResources\":{\"idHint\":\"Subscriber number\","
                + "\"secretHint\":\"PIN\",\"action\":\"Unlock\"},\"supportEmail\":\"help@news.example\"}");
        PaywallLoginActivity activity = start(false);
        assertEquals("Subscriber number", ((EditText) activity.findViewById(R.id.paywallUsername)).getHint().toString());
        assertEquals("PIN", ((EditText) activity.findViewById(R.id.paywallPassword)).getHint().toString());
        assertEquals("Unlock", ((Button) activity.findViewById(R.id.loginButton)).getText().toString());

        TextView assist = activity.findViewById(R.id.assistText);
        assertEquals(View.VISIBLE, assist.getVisibility());
        Spanned text = (Spanned) assist.getText();
        // Clicks the first clickable span in the assist text, which is expected to start a SENDTO
        // intent with a mailto URI for the configured support address.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(assist);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@news.example", mail.getDataString());
    }
}
