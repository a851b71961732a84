/*
 * Tracks the fullscreen flag and forwards real changes to the delegate through the handler.
 * Nothing is posted until the delegate field is set.
 */
package app.player.fullscreen;

import android.os.Handler;

import app.player.fullscreen.core.FullscreenDelegate;

public final class FullscreenController {
    public FullscreenDelegate delegate;
    private Handler handler;
    private boolean fullscreen;

    public FullscreenController(Handler handler) {
        this.fullscreen = false;
        this.handler = handler;
    }

    public final void setFullscreen(boolean fullscreen) {
        // Calls made with no delegate, or that repeat the current state, change nothing. The flag
        // is updated before posting, so a repeat call made before the runnable runs is still
        // ignored.
        if (delegate != null && fullscreen != this.fullscreen) {
            this.fullscreen = fullscreen;
            handler.post(new FullscreenDispatchRunnable(this, fullscreen));
        }
    }
}
