/*
 * Runnable that UiPresenter posts from other threads; it runs the same per-element visibility pass
 * as refreshAll's main-thread path, on the presenter's layout.
 */
package player.ui.controls;

import player.ControlElement;

public final class UiRefreshTask implements Runnable {
	@Override
	public final void run() {
		UiPresenter presenter = this.presenter;
		for (ControlElement element : ControlElement.values()) {
			ControlVisibility.updateVisibility(presenter.controlsLayout, element);
		}
	}

	public UiRefreshTask(UiPresenter presenter, ControlVisibility elementUpdater) {
		this.presenter = presenter;
		this.elementUpdater = elementUpdater;
	}

	public final UiPresenter presenter;
	public final ControlVisibility elementUpdater;
}
