package com.obdaro.android.mln.articles.paywall.config;

/**
 * The paywall texts, read from the app's setting PAYWALL_TEXT_CONFIG_OBJECT (JSON).
 */
public class PaywallResources {
    public LoginResources loginResources;
    /** Contacts that the login screen's assist text offers; either may be missing. */
    public String supportEmail;
    public String supportPhone;
}
