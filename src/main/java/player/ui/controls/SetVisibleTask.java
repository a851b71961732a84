package player.ui.controls;

import app.player.viewmodel.BaseViewModel;

/**
 * Posted task that marks the view model attached.
 */
public final class SetVisibleTask implements Runnable {
	@Override
	public final void run() {
		view.setAttached(true);
	}

	public SetVisibleTask(BaseViewModel viewModel) {
		this.view = viewModel;
	}

	public final BaseViewModel view;
}
