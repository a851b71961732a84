/*
 * Runnable that attaches the given view model, then selects the captions settings submenu on it.
 * run throws ClassCastException unless the view model is a PlaybackStateViewModel.
 */
package player.ui.controls;

import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.PlaybackStateViewModel;
import player.ControlElement;

public final class OpenCaptionsSettingsTask implements Runnable {
	@Override
	public final void run() {
		BaseViewModel viewModel = this.viewModel;
		viewModel.setAttached(true);
		((PlaybackStateViewModel) viewModel).setCurrentSubmenu(ControlElement.SETTINGS_CAPTIONS_SUBMENU);
	}

	public OpenCaptionsSettingsTask(BaseViewModel viewModel) {
		this.viewModel = viewModel;
	}

	public final BaseViewModel viewModel;
}
