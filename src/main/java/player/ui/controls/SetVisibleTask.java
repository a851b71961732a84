/*
 * Runnable that, when run, marks the given view model as attached.
 */
package player.ui.controls;

import app.player.viewmodel.BaseViewModel;

public final class SetVisibleTask implements Runnable {
	@Override
	public final void run() {
		viewModel.setAttached(true);
	}

	public SetVisibleTask(BaseViewModel viewModel) {
		this.viewModel = viewModel;
	}

	public final BaseViewModel viewModel;
}
