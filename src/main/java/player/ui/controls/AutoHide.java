package player.ui.controls;

/**
 * The controls' auto-hide as a view model sees it: an interaction in a menu restarts the countdown
 * (scheduleHide), and a model that must stay on screen stops it (cancelHide).
 */
public interface AutoHide {
  void cancelHide();

  void scheduleHide();
}
