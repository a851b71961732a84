/*
 * A handler task that moves the controller's delegate into or out of fullscreen, according to the
 * flag captured when it was posted.
 */
package app.player.fullscreen;

import app.player.fullscreen.core.FullscreenDelegate;

/** Applies a fullscreen change to the controller's delegate. */
public final class FullscreenDispatchRunnable implements Runnable {
    public final FullscreenController controller;
    public final boolean fullscreen;

    public FullscreenDispatchRunnable(FullscreenController fullscreenController, boolean fullscreen) {
        this.controller = fullscreenController;
        this.fullscreen = fullscreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The delegate is read when the task runs, not when it was posted. If the delegate has
        // become null by then, the call below throws.
        FullscreenDelegate fullscreenDelegate = this.controller.delegate;
        boolean fullscreen = this.fullscreen;
        if (fullscreen) {
            fullscreenDelegate.enterFullscreen();
        } else {
            fullscreenDelegate.exitFullscreen();
        }
    }
}
