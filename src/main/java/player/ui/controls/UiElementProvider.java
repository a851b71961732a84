/*
 * Contract exposing a control element and its mutable LiveData holder.
 */
package player.ui.controls;

import androidx.lifecycle.LiveData;

import player.ControlElement;

public interface UiElementProvider {
  androidx.lifecycle.MutableLiveData getElementLiveData();

  ControlElement getElement();
}
