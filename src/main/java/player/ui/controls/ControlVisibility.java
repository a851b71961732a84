package player.ui.controls;

import player.ControlElement;

/**
 * Reconciles one control's view with whether it is in visibleElements.
 */
public final class ControlVisibility {
  public static void updateVisibility(ControlsLayout layout, ControlElement controlElement) {
    // Elements in this list have no view to reconcile.
    if (EmptyLists.EMPTY_LIST.contains(controlElement)) {
      return;
    }
    boolean contains = layout.visibleElements.contains(controlElement);
    ControlsView controlsView = (ControlsView) layout.elements.get(controlElement);
    // Hidden elements are taken off screen. Visible active ones are left alone. Only visible, inactive ones
    // are updated with the layout.
    if (!contains || controlsView.isActive()) {
      if (!contains) {
        controlsView.hide();
        return;
      }
      return;
    }
    controlsView.update(layout);
  }
}
