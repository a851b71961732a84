/*
 * Contract for a controls view: update from a layout, hide, and report whether it is active.
 */
package player.ui.controls;

public interface ControlsView {
  void update(ControlsLayout controlsLayout);

  void hide();

  boolean isActive();
}
