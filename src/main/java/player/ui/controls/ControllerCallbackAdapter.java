/*
 * Implements the ControlsMarker interface and only holds the ControlsManager it was given.
 */
package player.ui.controls;

public final class ControllerCallbackAdapter implements ControlsManager.ControlsMarker {
	public ControllerCallbackAdapter(ControlsManager controller) {
		this.controller = controller;
	}

	public final ControlsManager controller;
}
