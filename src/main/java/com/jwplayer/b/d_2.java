package com.jwplayer.b;

import sdk.player.impl.support.CallbackRegistry;

/**
 * The cast session's hold on the player's callback registry.
 */
public final class d_2 {
    public final CallbackRegistry callbacks;

    public d_2(CallbackRegistry callbacks) {
        this.callbacks = callbacks;
    }
}
