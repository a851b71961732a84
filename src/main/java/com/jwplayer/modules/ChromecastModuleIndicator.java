package com.jwplayer.modules;

/**
 * Marks the Chromecast module as present: the player looks this class up by name before it sets
 * up casting.
 */
public final class ChromecastModuleIndicator {

    private ChromecastModuleIndicator() {
    }
}
