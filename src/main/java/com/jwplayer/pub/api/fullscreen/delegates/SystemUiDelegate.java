/*
 * Saves the decor view's system UI flags when fullscreen starts and replaces them with flags that
 * hide the status and navigation bars in sticky immersive mode; on exit it writes the saved flags
 * back.
 */
package com.jwplayer.pub.api.fullscreen.delegates;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Lifecycle;

/** Hides the system bars over the fullscreen window and shows them again on exit. */
public final class SystemUiDelegate {
    /**
     * Sticky immersive mode lets the bars appear on a swipe and hide again by themselves; layout
     * stable keeps the content's insets from changing as the bars come and go.
     */
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private final View decorView;
    /**
     * Zero until the first enter, so an exit without an earlier enter clears all flags.
     */
    private int previousFlags;

    public SystemUiDelegate(Activity activity, Lifecycle lifecycle, Handler handler, View decorView) {
        this.decorView = decorView;
    }

    public final void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            previousFlags = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(FULLSCREEN_FLAGS);
        } else {
            decorView.setSystemUiVisibility(previousFlags);
        }
    }
}
