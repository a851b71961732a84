package media.sdk.core.display;

import android.app.Activity;

/**
 * How the host Activity shows the player, in the codes the page's analytics take.
 */
public final class DisplayInfo {

    private DisplayInfo() {
    }

    public enum DisplayType {
        NORMAL,
        MULTI_WINDOW,
        PICTURE_IN_PICTURE;

        public static DisplayType fromActivity(Activity activity) {
            if (activity.isInPictureInPictureMode()) {
                return PICTURE_IN_PICTURE;
            }
            return activity.isInMultiWindowMode() ? MULTI_WINDOW : NORMAL;
        }

        /** 0 normal, 1 multi-window, 2 picture in picture. */
        public static int toValue(DisplayType type) {
            return type.ordinal();
        }
    }
}
