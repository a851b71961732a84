package com.obdaro.android.mln.articles.paywall.logins;

/**
 * The Activity that shows a paywall login screen; it hears how the sign-in ended.
 */
public interface PaywallHost {
    /** The sign-in succeeded with this authorization. */
    void onPaywallAuthorization(String authorization);

    void onPaywallError(Throwable error);
}
