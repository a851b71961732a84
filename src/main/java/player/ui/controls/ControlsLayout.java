/*
 * Maps each ControlElement to the view that shows it, taken from a ControlsContainerView, and
 * keeps the controllers map, image loader and lifecycle owner passed in with it.
 * ControlVisibility.updateVisibility reads the elements map and the visibleElements set to decide
 * whether an element's view is hidden, left alone or updated with this layout.
 */
package player.ui.controls;

import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.ui.views.ControlsContainerView;

import player.ControlElement;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ControlsLayout {
  public final Map controllers;
  public final LifecycleOwner lifecycleOwner;

  /**
   * The constructor does not assign this, so it stays null until other code sets it.
   * ControlVisibility.updateVisibility calls contains on it, so it must be set before that runs.
   */
  public Set visibleElements;
  /**
   * Filled once in the constructor. It is package-private so that ControlVisibility can read it,
   * and it casts each value to ControlsView.
   */
  final Map elements;
  public final ImageLoader imageLoader;

  public ControlsLayout(
      ControlsContainerView playerContainer,
      Map controllers,
      ImageLoader imageLoader,
      LifecycleOwner lifecycleOwner) {
    HashMap elements = new HashMap();
    // An element whose ordinal has no case gets no entry, so a lookup for it in the map returns
    // null.
    for (ControlElement element : ControlElement.values()) {
      // Cases follow the declaration order of ControlElement.
      switch (element.ordinal()) {
        case 0:
          elements.put(element, playerContainer.getOverlayView());
          break;
        case 1:
          elements.put(element, playerContainer.getControlbarView());
          break;
        case 2:
          elements.put(element, playerContainer.getCenterControlsView());
          break;
        case 3:
          elements.put(element, playerContainer.getNextUpView());
          break;
        case 4:
          elements.put(element, playerContainer.getErrorView());
          break;
        case 5:
          elements.put(element, playerContainer.getPlaylistView());
          break;
        case 6:
          elements.put(element, playerContainer.getSettingsMenuView());
          break;
        // Cases 7 to 10 are children of the view from getSettingsMenuView(), not direct children of the container.
        case 7:
          elements.put(element, playerContainer.getSettingsMenuView().getQualitySubmenuView());
          break;
        case 8:
          elements.put(element, playerContainer.getSettingsMenuView().getCaptionsSubmenuView());
          break;
        case 9:
          elements.put(element, playerContainer.getSettingsMenuView().getAudioTracksSubmenuView());
          break;
        case 10:
          elements.put(element, playerContainer.getSettingsMenuView().getPlaybackSubmenuView());
          break;
        case 11:
          // This case maps to the container itself rather than to one of its child views.
          elements.put(element, playerContainer);
          break;
        case 12:
          elements.put(element, playerContainer.getCastingMenuView());
          break;
        case 13:
          elements.put(element, playerContainer.getChaptersView());
          break;
        case 14:
          elements.put(element, playerContainer.getSideSeekView());
          break;
        case 15:
          elements.put(element, playerContainer.getAdsControlView());
          break;
      }
    }
    this.elements = elements;
    this.controllers = controllers;
    this.imageLoader = imageLoader;
    this.lifecycleOwner = lifecycleOwner;
  }
}
