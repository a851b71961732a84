package com.jwplayer.b;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

/**
 * Tells whether casting can be set up on this device: the Cast framework gives its context.
 */
public final class CastSupport {

    public static boolean isAvailable(Context context) {
        try {
            return CastContext.getSharedInstance(context) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
