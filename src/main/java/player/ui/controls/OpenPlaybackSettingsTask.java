package player.ui.controls;

import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.PlaybackStateViewModel;
import player.ControlElement;

/**
 * Attaches the view model and opens the playback submenu. The view model must be a
 * PlaybackStateViewModel, or run throws ClassCastException.
 */
public final class OpenPlaybackSettingsTask implements Runnable {
	@Override
	public final void run() {
		BaseViewModel view = this.view;
		view.setAttached(true);
		((PlaybackStateViewModel) view).setCurrentSubmenu(ControlElement.SETTINGS_PLAYBACK_SUBMENU);
	}

	public OpenPlaybackSettingsTask(BaseViewModel view) {
		this.view = view;
	}

	public final BaseViewModel view;
}
