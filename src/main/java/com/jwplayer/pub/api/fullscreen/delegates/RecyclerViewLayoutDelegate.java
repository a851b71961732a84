package com.jwplayer.pub.api.fullscreen.delegates;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fullscreen for a player view inside a RecyclerView item: the view goes back to its item on the
 * handler, after the list has finished its current layout pass.
 */
public final class RecyclerViewLayoutDelegate extends DialogLayoutDelegate {
    private final Handler handler;

    public RecyclerViewLayoutDelegate(View view, Handler handler, Dialog dialog) {
        super(view, dialog, null);
        this.handler = handler;
    }

    @Override
    public void exitFullscreen() {
        ViewGroup dialogParent = (ViewGroup) view.getParent();
        if (dialogParent != null) {
            dialogParent.removeView(view);
        }
        dialog.dismiss();
        handler.post(this::restoreView);
    }
}
