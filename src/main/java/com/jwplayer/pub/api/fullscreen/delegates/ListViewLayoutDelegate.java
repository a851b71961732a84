package com.jwplayer.pub.api.fullscreen.delegates;

import android.app.Dialog;
import android.view.View;

/** Fullscreen for a player view inside a ListView item. */
public final class ListViewLayoutDelegate extends DialogLayoutDelegate {
    public ListViewLayoutDelegate(View view, Dialog dialog) {
        super(view, dialog, null);
    }
}
