package sdk.player.api.core.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import player.AdsManager2;

/**
 * The window the player view is shown in while fullscreen, owned by the hosting Activity. Back
 * leaves fullscreen through the player, as setFullscreen(false) does.
 */
public final class FullscreenDialog extends Dialog {
    /** The player whose view the dialog shows. */
    public AdsManager2 player;

    public FullscreenDialog(Activity activity, Context context, int themeResId) {
        super(context, themeResId);
        setOwnerActivity(activity);
    }

    @Override
    public void onBackPressed() {
        player.setFullscreen(false, true);
    }
}
