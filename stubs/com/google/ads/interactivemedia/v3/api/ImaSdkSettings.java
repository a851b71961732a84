// Stand-in for the IMA SDK's settings: the language and player type the app sets.
package com.google.ads.interactivemedia.v3.api;

public final class ImaSdkSettings {
    private String language;
    private String playerType;

    ImaSdkSettings() {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }
}
