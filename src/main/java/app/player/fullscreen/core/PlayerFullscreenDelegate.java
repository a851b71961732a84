/*
 * Enters fullscreen by driving three delegates in a fixed order: the layout first, then
 * orientation, then the system bars. Exit runs the same steps in reverse, so the last step of
 * entering is the first one undone.
 */
package app.player.fullscreen.core;

import com.jwplayer.pub.api.fullscreen.delegates.DeviceOrientationDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.SystemUiDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.LayoutDelegate;

/**
 * The default fullscreen handler: moves the player view, turns the device to landscape and hides
 * the system bars, and undoes all three on exit.
 */
public final class PlayerFullscreenDelegate implements FullscreenDelegate {
    private final LayoutDelegate layoutDelegate;
    private final DeviceOrientationDelegate orientationDelegate;
    private final SystemUiDelegate systemUiDelegate;

    public PlayerFullscreenDelegate(LayoutDelegate layoutDelegate, DeviceOrientationDelegate orientationDelegate, SystemUiDelegate systemUiDelegate) {
        this.layoutDelegate = layoutDelegate;
        this.orientationDelegate = orientationDelegate;
        this.systemUiDelegate = systemUiDelegate;
    }

    @Override
    public final void enterFullscreen() {
        layoutDelegate.enterFullscreen();
        orientationDelegate.setFullscreen(true);
        systemUiDelegate.setFullscreen(true);
    }

    @Override
    public final void exitFullscreen() {
        // The system bars and orientation are restored before the layout, mirroring the entry
        // order.
        systemUiDelegate.setFullscreen(false);
        orientationDelegate.setFullscreen(false);
        layoutDelegate.exitFullscreen();
    }
}
