package com.obdaro.android.tools.data;

import android.graphics.drawable.ColorDrawable;

public class AppColorUtils {
    private static final int DEFAULT_TINT = 0xFF1565C0;

    /** The app's accent, which tints its buttons. */
    public static ColorDrawable getDefaultTint() {
        return new ColorDrawable(DEFAULT_TINT);
    }
}
