/*
 * Runnable that, when run, sets a view model's attached state to the flag fixed at construction.
 */
package player.ui.controls;

import app.player.viewmodel.BaseViewModel;

public final class SetVisibilityTask implements Runnable {
	@Override
	public final void run() {
		this.viewModel.setAttached(this.visible);
	}

	public SetVisibilityTask(BaseViewModel viewModel, boolean visible) {
		this.viewModel = viewModel;
		this.visible = visible;
	}

	public final BaseViewModel viewModel;
	public final boolean visible;
}
