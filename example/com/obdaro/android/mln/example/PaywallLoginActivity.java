/*
 * Hosts the paywall login fragment in the window's content area and acts as its Host. The fragment
 * shows or hides the action bar, reads the one authentication service held here, and reports its
 * outcome through the two callbacks.
 */
package com.obdaro.android.mln.example;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.obdaro.android.mln.articles.paywall.logins.BasicAuthLoginFragment;
import com.obdaro.paywall.auth.BasicAuthenticationService;

import java.util.Map;

/**
 * Shows the paywall login screen (short mode with the extra EXTRA_SHORT_MODE). A sign-in ends
 * the Activity with the authorization as its result; an error shows as a toast.
 */
public class PaywallLoginActivity extends FragmentActivity implements BasicAuthLoginFragment.Host {
    /**
     * Read once in onCreate and passed to the fragment, defaulting to false when absent.
     */
    public static final String EXTRA_SHORT_MODE = "shortMode";
    public static final String EXTRA_AUTHORIZATION = "authorization";

    /**
     * A single service per Activity, built from a fixed one-entry map and handed to the fragment
     * through getBasicAuthService.
     */
    private final BasicAuthenticationService basicAuthService =
            new BasicAuthenticationService(Map.of("reader", "secret"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content,
                            BasicAuthLoginFragment.newInstance(getIntent().getBooleanExtra(EXTRA_SHORT_MODE, false)))
                    .commit();
        }
    }

    @Override
    public void setActionBarVisible(boolean visible) {
        ActionBar actionBar = getActionBar();
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    @Override
    public BasicAuthenticationService getBasicAuthService() {
        return basicAuthService;
    }

    @Override
    public void onPaywallAuthorization(String authorization) {
        // The caller receives RESULT_OK with the authorization string under EXTRA_AUTHORIZATION.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_AUTHORIZATION, authorization));
        finish();
    }

    @Override
    public void onPaywallError(Throwable error) {
        // The Activity stays open after an error, so the login can be tried again.
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
