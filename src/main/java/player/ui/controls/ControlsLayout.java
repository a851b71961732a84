package player.ui.controls;

import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.ui.views.ControlsContainerView;

import player.ControlElement;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps each ControlElement to its view in the container, alongside the controllers, image loader
 * and lifecycle owner.
 */
public final class ControlsLayout {
  public final Map controllers;
  public final LifecycleOwner lifecycleState;

  public Set visibleElements;
  final Map elements;
  public final ImageLoader listener;

  public ControlsLayout(
      ControlsContainerView playerContainer,
      Map controllers,
      ImageLoader imageLoader,
      LifecycleOwner observer) {
    HashMap elements2 = new HashMap();
    // Constants with ordinal above 15 get no entry, so looking them up in elements returns null.
    for (ControlElement element : ControlElement.values()) {
      // Cases follow the declaration order of ControlElement.
      switch (element.ordinal()) {
        case 0:
          elements2.put(element, playerContainer.w());
          break;
        case 1:
          elements2.put(element, playerContainer.s());
          break;
        case 2:
          elements2.put(element, playerContainer.q());
          break;
        case 3:
          elements2.put(element, playerContainer.v());
          break;
        case 4:
          elements2.put(element, playerContainer.t());
          break;
        case 5:
          elements2.put(element, playerContainer.x());
          break;
        case 6:
          elements2.put(element, playerContainer.u());
          break;
        // Cases 7 to 10 are children of the view from u(), not direct children of the container.
        case 7:
          elements2.put(element, playerContainer.u().j());
          break;
        case 8:
          elements2.put(element, playerContainer.u().h());
          break;
        case 9:
          elements2.put(element, playerContainer.u().i());
          break;
        case 10:
          elements2.put(element, playerContainer.u().g());
          break;
        // This element maps to the container itself.
        case 11:
          elements2.put(element, playerContainer);
          break;
        case 12:
          elements2.put(element, playerContainer.p());
          break;
        case 13:
          elements2.put(element, playerContainer.y());
          break;
        case 14:
          elements2.put(element, playerContainer.r());
          break;
        case 15:
          elements2.put(element, playerContainer.z());
          break;
      }
    }
    this.elements = elements2;
    this.controllers = controllers;
    this.listener = imageLoader;
    this.lifecycleState = observer;
  }
}
