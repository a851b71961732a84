/*
 * Builds the player's fullscreen delegate from a system UI part, an orientation part and a layout
 * part. The layout part is chosen by walking the view's ancestors: a RecyclerView ancestor comes
 * first, then a ListView ancestor, and otherwise a dialog-based layout.
 */
package app.player.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;

import com.jwplayer.pub.api.fullscreen.delegates.DeviceOrientationDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.SystemUiDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.DialogLayoutDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.LayoutDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.ListViewLayoutDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.RecyclerViewLayoutDelegate;

import app.player.fullscreen.core.PlayerFullscreenDelegate;
import app.player.setup.FullscreenStub;

public final class FullscreenDelegateFactory {
    private final FullscreenStub player;

    public FullscreenDelegateFactory(FullscreenWindowSupport windowSupport, FullscreenViewSupport viewSupport, FullscreenHelper helper, FullscreenStub player) {
        this.player = player;
    }

    public final PlayerFullscreenDelegate createDelegate(Activity activity, Handler handler, Lifecycle lifecycle, View view, Dialog fullscreenDialog) {
        // fullscreenDialog must be non-null and already have a window, because its decor view is
        // read here.
        SystemUiDelegate systemUiDelegate = new SystemUiDelegate(activity, lifecycle, handler, fullscreenDialog.getWindow().getDecorView());
        DeviceOrientationDelegate deviceOrientationDelegate = new DeviceOrientationDelegate(activity, lifecycle, handler);
        ViewParent parent = view.getParent();
        Class recyclerViewClass = null;
        // The AndroidX name is tried before the support-library name; the first class that loads
        // ends the loop.
        for(String className : new String[]{"androidx.recyclerview.widget.RecyclerView", "android.support.v7.widget.RecyclerView"}) {
            try {
                // The lookup is by name, so a missing RecyclerView class leaves recyclerViewClass null rather
                // than failing.
                recyclerViewClass = Class.forName(className);
                break;
            } catch(ClassNotFoundException e) {}
        }
        // The handler depends on whether the view sits inside a RecyclerView, a ListView or neither.
        LayoutDelegate layoutDelegate = null;
        boolean found = false;
        // The walk starts at the view's direct parent and climbs until an ancestor is a
        // RecyclerView or the chain ends with null.
        if(recyclerViewClass != null) {
            ViewParent ancestor = parent;
            while(ancestor != null) {
                if(recyclerViewClass.isInstance(ancestor)) {
                    found = true;
                    break;
                } else {
                    ancestor = ancestor.getParent();
                }
            }
        }
        // RecyclerView takes precedence: a view inside both a RecyclerView and a ListView gets the
        // RecyclerViewLayoutDelegate handler.
        if(found) {
            layoutDelegate = new RecyclerViewLayoutDelegate(view, handler, fullscreenDialog);
        } else {
            // Reached only when no RecyclerView ancestor was found, so found is still false when
            // this second walk starts.
            ViewParent ancestor = view.getParent();
            while(ancestor != null) {
                if(!(ancestor instanceof ListView)) {
                    ancestor = ancestor.getParent();
                } else {
                    found = true;
                    break;
                }
            }
            if(found) {
                layoutDelegate = new ListViewLayoutDelegate(view, fullscreenDialog);
            } else {
                // The fallback layout handler is the only one given the player.
                layoutDelegate = new DialogLayoutDelegate(view, fullscreenDialog, player);
            }
        }
        return new PlayerFullscreenDelegate(layoutDelegate, deviceOrientationDelegate, systemUiDelegate);
    }
}
