package com.obdaro.android.mln.application;

/**
 * The news app's global access point; the login screen reads the app's settings through it.
 */
public class MobileLocalNews {
    private static final SettingRetriever settingRetriever = new SettingRetriever();

    public static SettingRetriever getSettingRetriever() {
        return settingRetriever;
    }
}
