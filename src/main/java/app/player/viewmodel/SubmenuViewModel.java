package app.player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import player.ControlElement;
import player.ui.controls.AutoHide;
import player.ui.controls.UiElementProvider;
import sdk.core.base.web.events.source.ControlsEventSource;

/**
 * A settings submenu: the entries it offers (items), the one in use (selected) and whether the
 * submenu is offered at all (visibleLive). Picking an entry is an interaction, so it restarts the
 * controls' auto-hide.
 */
public abstract class SubmenuViewModel extends BaseViewModel implements UiElementProvider {

    public final MutableLiveData items = new MutableLiveData();
    public final MutableLiveData selected = new MutableLiveData();
    public final MutableLiveData visibleLive = new MutableLiveData(Boolean.FALSE);
    private final ControlElement element;
    private final AutoHide autoHide;

    public SubmenuViewModel(ControlsEventSource controlsHost, ControlElement element, AutoHide autoHide) {
        super(controlsHost);
        this.element = element;
        this.autoHide = autoHide;
    }

    /** Called as the user picks an entry, before the choice is passed on. */
    public void resetSelection() {
        autoHide.scheduleHide();
    }

    public LiveData getVisibleLive() {
        return visibleLive;
    }

    @Override
    public final MutableLiveData getElementLiveData() {
        return (MutableLiveData) getVisibleLive();
    }

    @Override
    public final ControlElement getElement() {
        return element;
    }
}
