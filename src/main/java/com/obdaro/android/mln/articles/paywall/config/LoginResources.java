package com.obdaro.android.mln.articles.paywall.config;

/**
 * The login form's texts: the username and password hints and the button label.
 */
public class LoginResources {
    public String idHint;
    public String secretHint;
    public String action;
}
