package sdk.player.api.core.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/** The window the player view is shown in while fullscreen, owned by the hosting Activity. */
public final class FullscreenDialog extends Dialog {
    public FullscreenDialog(Activity activity, Context context, int themeResId) {
        super(context, themeResId);
        setOwnerActivity(activity);
    }
}
