/*
 * Checks fullscreen switching under Robolectric. The first test builds the real delegate through
 * FullscreenDelegateFactory and checks both directions. Entering moves the player view into a
 * FullscreenDialog, asks for sensor landscape and hides navigation. Leaving puts the view back
 * where it was and undoes both. The second test checks that player setup keeps an app-supplied
 * FullscreenDelegate and calls it in order. Each test idles the main looper before asserting, so
 * anything queued on the shared main-thread handler has run.
 */
package app.player.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.player.fullscreen.core.FullscreenDelegate;
import app.player.setup.FullscreenStub;
import app.player.setup.PlayerSetupTask;
import player.ui.view.JwPlayerView;
import sdk.player.api.core.fullscreen.FullscreenDialog;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {
    @Test
    public void fullscreenOnAndOffThroughTheHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The player view sits at index 1 between two sibling views. The later check at index 1
        // therefore shows it is put back in its old slot rather than appended, which would give
        // index 2.
        FrameLayout root = new FrameLayout(activity);
        root.addView(new View(activity));
        View playerView = new FrameLayout(activity);
        root.addView(playerView);
        root.addView(new View(activity));
        activity.setContentView(root);
        Handler handler = new Handler(Looper.getMainLooper());
        FullscreenDialog dialog = new FullscreenDialog(activity, activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FullscreenController controller = new FullscreenController(handler);
        // createUnsafe gives a lifecycle without main-thread checks; its owner provider here
        // returns null.
        controller.delegate = new FullscreenDelegateFactory(new FullscreenWindowSupport(), new FullscreenViewSupport(), new FullscreenHelper(), new FullscreenStub())
                .createDelegate(activity, handler, LifecycleRegistry.createUnsafe(() -> null), playerView, dialog);

        controller.setFullscreen(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // Entering fullscreen re-parents the player view, so its root view becomes the dialog's
        // decor view.
        assertSame(dialog.getWindow().getDecorView(), playerView.getRootView());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // Navigation hiding is set on the dialog's decor view, not the activity's, and is cleared
        // there on exit.
        assertTrue((dialog.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        controller.setFullscreen(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, root.indexOfChild(playerView));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertEquals(0, dialog.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void setupKeepsAnAppsOwnFullscreenHandlerWhichIsThenTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper());
        List<Boolean> told = new ArrayList<>();
        FullscreenDelegate own = new FullscreenDelegate() {
            @Override
            public void enterFullscreen() {
                told.add(true);
            }

            @Override
            public void exitFullscreen() {
                told.add(false);
            }
        };
        FullscreenController controller = new FullscreenController(handler);
        controller.delegate = own;
        // The null and empty-list arguments are passed as they stand; only the controller's
        // delegate is checked afterwards.
        new PlayerSetupTask(controller, new JwPlayerView(activity), activity, handler, null, new ArrayList(), null).run();
        assertSame(own, controller.delegate);

        // Both calls are made before the looper idles. The recorded order, true then false, shows
        // enter and exit reach the app's delegate in call order.
        controller.setFullscreen(true);
        controller.setFullscreen(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, false), told);
    }
}
