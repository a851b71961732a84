package com.jwplayer.b;

import sdk.player.impl.support.CallbackRegistry;

/**
 * The cast session's hold on the player's callback registry.
 */
public final class CastCallbacks {
    public final CallbackRegistry callbacks;

    public CastCallbacks(CallbackRegistry callbacks) {
        this.callbacks = callbacks;
    }
}
