package player.ui.controls;

import app.player.viewmodel.PlaybackViewModel;

import java.util.Iterator;

/**
 * Hide task posted after the timeout. It rechecks state when it runs, so the hide is skipped if
 * playback stopped, the user is interacting or casting was set meanwhile.
 */
public final class ListenerNotifier implements Runnable {
	public ListenerNotifier(AutoHideController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AutoHideController owner = this.owner;
		if (owner.playing && !owner.userInteracting && !owner.casting) {
			Iterator iterator = owner.listeners.iterator();
			while (iterator.hasNext()) {
				AutoHideController.VisibilityListener listener = (AutoHideController.VisibilityListener) iterator.next();
				// with settings open the playback controls stay visible
				if (!owner.settingsOpen || !(listener instanceof PlaybackViewModel)) {
					listener.hide();
				}
			}
		}

	}

	public final AutoHideController owner;
}
