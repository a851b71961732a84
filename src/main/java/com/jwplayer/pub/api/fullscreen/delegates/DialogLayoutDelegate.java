/*
 * On enter, records the view's parent, child index and layout params, detaches the view and makes
 * it the dialog's match-parent content. On exit, detaches the view from the dialog, dismisses the
 * dialog and adds the view back with the recorded index and params. Subclasses may delay
 * restoreView, which acts at most once for each enter.
 */
package com.jwplayer.pub.api.fullscreen.delegates;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import app.player.setup.FullscreenStub;

/**
 * Moves the player view out of its parent into the fullscreen dialog, and back to the same place
 * in its parent on exit.
 */
public class DialogLayoutDelegate implements LayoutDelegate {
    protected final View view;
    protected final Dialog dialog;
    private final FullscreenStub player;
    private ViewGroup parent;
    private int index;
    private ViewGroup.LayoutParams layoutParams;

    public DialogLayoutDelegate(View view, Dialog dialog, FullscreenStub player) {
        this.view = view;
        this.dialog = dialog;
        this.player = player;
    }

    @Override
    public void enterFullscreen() {
        parent = (ViewGroup) view.getParent();
        if (parent != null) {
            index = parent.indexOfChild(view);
            layoutParams = view.getLayoutParams();
            // A view can have only one parent, so it must leave its parent before setContentView
            // can take it.
            parent.removeView(view);
        }
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    @Override
    public void exitFullscreen() {
        // Taken out of the dialog's content before the dismiss, so restoreView can add it to its
        // old parent again.
        ViewGroup dialogParent = (ViewGroup) view.getParent();
        if (dialogParent != null) {
            dialogParent.removeView(view);
        }
        dialog.dismiss();
        restoreView();
    }

    protected final void restoreView() {
        if (parent != null) {
            parent.addView(view, index, layoutParams);
            // Cleared so a second call, or a call after an enter that found no parent, adds
            // nothing.
            parent = null;
        }
    }
}
