package app.core.util.view;

import java.util.List;

import player.ui.controls.VisibilityCallback;

/**
 * Tells controls that a menu now covers the player (true) or no longer does (false). The list
 * holds the controls' view models, each a VisibilityCallback.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisible(List controls, boolean visible) {
        for (Object control : controls) {
            ((VisibilityCallback) control).onVisibilityChanged(visible);
        }
    }
}
