/*
 * Callback receiving a single boolean each time visibility changes.
 */
package player.ui.controls;

public interface VisibilityCallback {
  void onVisibilityChanged(boolean isVisible);
}
