/*
 * Owns the ControlsLayout built for a controls container and refreshes each ControlElement's
 * visibility. On the main thread it does this directly; from other threads it posts a
 * UiRefreshTask.
 */
package player.ui.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.ui.views.ControlsContainerView;

import player.ControlElement;

public final class UiPresenter {
	public UiPresenter(ControlsContainerView controlsContainer, Handler handler, ControlsManager controller, LifecycleOwner lifecycleOwner) {
		this.controller = controller;
		this.handler = handler;
	   ControlsLayout layout = new ControlsLayout(controlsContainer, controller.controls, new ImageLoaderImpl(), lifecycleOwner);
		this.controlsLayout = layout;
	}

	public final void refreshAll() {
		ControlVisibility visibility = new ControlVisibility();
		// element views may only be touched on the main thread
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ControlElement[] elements = ControlElement.values();

			for (ControlElement element : elements) {
				ControlVisibility.updateVisibility(this.controlsLayout, element);
			}
			return;
		}

		// Off the main thread the same pass is posted, so the handler must run on the main looper
		// for the refresh to reach the views.
		this.handler.post(new UiRefreshTask(this, visibility));
	}

	private Handler handler;
	public ControlsManager controller;
	public ControlsLayout controlsLayout;
}
