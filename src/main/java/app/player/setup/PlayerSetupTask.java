/*
 * Runnable that finishes player setup: it makes sure the FullscreenController has a delegate, then
 * hands the AdsManager2 to each ad listener. With no delegate and an Activity context, it builds
 * one through FullscreenDelegateFactory around a fullscreen dialog bound to the ads manager. With
 * any other context it logs a warning and leaves fullscreen unset. The listeners are updated after
 * the fullscreen step either way.
 */
package app.player.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import player.AdsManager2;
import sdk.player.api.core.fullscreen.FullscreenDialog;
import app.player.fullscreen.core.FullscreenDelegate;
import app.player.fullscreen.core.PlayerFullscreenDelegate;
import player.ui.view.JwPlayerView;
import app.player.fullscreen.FullscreenController;
import app.player.fullscreen.FullscreenDelegateFactory;
import app.player.fullscreen.FullscreenHelper;
import app.player.fullscreen.FullscreenWindowSupport;
import app.player.fullscreen.FullscreenViewSupport;

import java.util.ArrayList;

public final class PlayerSetupTask implements java.lang.Runnable {

    @Override
    public final void run() {
        FullscreenController fullscreenController = this.fullscreenController;
        JwPlayerView playerView = this.playerView;
        Context context = this.context;
        Handler handler = this.handler;
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        ArrayList adListeners = this.adListeners;
        AdsManager2 adsManager = this.adsManager;
        playerView.getLayoutParams();
        FullscreenDelegate fullscreenDelegate = fullscreenController.delegate;

        if (fullscreenDelegate instanceof PlayerFullscreenDelegate) {
            PlayerFullscreenDelegate playerFullscreenDelegate = (PlayerFullscreenDelegate) fullscreenDelegate;
        }

        // Without a fullscreen handler, build a default one; this needs an Activity context.
        if (fullscreenDelegate == null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                FullscreenWindowSupport windowSupport = new FullscreenWindowSupport();
                FullscreenViewSupport viewSupport = new FullscreenViewSupport();
                FullscreenHelper fullscreenHelper = new FullscreenHelper();
                FullscreenStub stub = new FullscreenStub();
                FullscreenDelegateFactory factory = new FullscreenDelegateFactory(windowSupport, viewSupport, fullscreenHelper, stub);
                // Uses the platform's black, no-title-bar fullscreen theme; the dialog gets both
                // the activity and the player view's own context.
                FullscreenDialog dialog = new FullscreenDialog(activity, playerView.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                // Set before the factory receives the dialog, so the dialog already refers to the
                // ads manager when the delegate is built.
                dialog.player = adsManager;
                // The delegate is tied to the lifecycle owner's Lifecycle, the shared handler, the
                // player view and the dialog.
                FullscreenDelegate controller = factory.createDelegate(activity, handler, lifecycleOwner.getLifecycle(), playerView, dialog);
                // Stored on the shared controller, so a later run of this task finds a delegate
                // and skips this branch.
                fullscreenController.delegate = controller;
            } else {
                Log.w("JWPlayer", "Can't create a default fullscreen handler, fullscreen disabled.  To re-enable provide a fullscreen handler via JWPlayerView.SetFullScreenHandler() ");
            }
        }

        // Null entries are skipped; every other entry gets setPlayer with the same ads manager,
        // and a non-AdsListener element throws ClassCastException.
        for (AdsManager2.AdsListener listener : (ArrayList<AdsManager2.AdsListener>) adListeners) {
            if (listener != null) {
                listener.setPlayer(adsManager);
            }
        }
    }

    /**
     * Only stores references; all the work happens in run, which the caller must schedule.
     */
    public PlayerSetupTask(FullscreenController fullscreenController, JwPlayerView jwPlayerView, Context context, Handler handler, LifecycleOwner lifecycleOwner, ArrayList adListeners, AdsManager2 adsManager) {
        this.fullscreenController = fullscreenController;
        this.playerView = jwPlayerView;
        this.context = context;
        this.handler = handler;
        this.lifecycleOwner = lifecycleOwner;
        this.adListeners = adListeners;
        this.adsManager = adsManager;
    }

    public final FullscreenController fullscreenController;

    public final JwPlayerView playerView;

    public final Context context;

    public final Handler handler;

    public final LifecycleOwner lifecycleOwner;

    public final ArrayList adListeners;

    public final AdsManager2 adsManager;
}
