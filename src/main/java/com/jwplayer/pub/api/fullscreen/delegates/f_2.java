package com.jwplayer.pub.api.fullscreen.delegates;

import android.app.Dialog;
import android.view.View;

/** Fullscreen for a player view inside a ListView item. */
public final class f_2 extends c_2 {
    public f_2(View view, Dialog dialog) {
        super(view, dialog, null);
    }
}
