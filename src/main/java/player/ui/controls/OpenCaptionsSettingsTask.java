package player.ui.controls;

import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.PlaybackStateViewModel;
import player.ControlElement;

/**
 * Attaches the view model and opens the captions submenu. The view model must be a
 * PlaybackStateViewModel, or run throws ClassCastException.
 */
public final class OpenCaptionsSettingsTask implements Runnable {
	@Override
	public final void run() {
		BaseViewModel view = this.view;
		view.setAttached(true);
		((PlaybackStateViewModel) view).setCurrentSubmenu(ControlElement.SETTINGS_CAPTIONS_SUBMENU);
	}

	public OpenCaptionsSettingsTask(BaseViewModel view) {
		this.view = view;
	}

	public final BaseViewModel view;
}
