package com.jwplayer.modules;

/**
 * Marks the IMA module as present: the player looks this class up by name before it builds the
 * IMA and DAI plugins.
 */
public final class ImaModuleIndicator {

    private ImaModuleIndicator() {
    }
}
