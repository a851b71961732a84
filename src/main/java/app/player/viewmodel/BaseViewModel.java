/*
 * Base for the player view models. bind and unbind add and remove the CONTROLS listener on
 * controlsHost, and onControls copies each event's state into stateLive. attachedState is a
 * separate LiveData that subclasses drive through setAttached, which they override to add their
 * own conditions. The attached field records whether the model is bound, so a repeated bind
 * unbinds first and never registers the listener twice.
 */
package app.player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.player.core.api.config.PlayerConfig;
import player.events.ControlsEvent;
import player.events.listeners.ControlsListener;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.type.ControlsEventType;

/**
 * Holds the attached and state flags shared by the player view models, plus the CONTROLS listener
 * on controlsHost.
 */
public abstract class BaseViewModel implements ControlsListener {

    /**
     * True between bind and unbind; it does not follow attachedState.
     */
    protected boolean attached = false;
    protected ControlsEventSource controlsHost;
    private MutableLiveData attachedState;

    public MutableLiveData stateLive;

    public void bind(PlayerConfig playerConfig) {
        if (this.attached) {
            this.unbind();
        }

        // Resets attachedState to false through the subclass's setAttached override before the
        // listener is added.
        this.setAttached(Boolean.FALSE);
        controlsHost.addListener(ControlsEventType.CONTROLS, this);
        // stateLive becomes true on each bind; later CONTROLS events overwrite it.
        this.setState(Boolean.TRUE);
        this.attached = true;
    }

    public void setState(Boolean state) {
        this.stateLive.setValue(state);
    }

    public void unbind() {
        this.controlsHost.removeListener(ControlsEventType.CONTROLS, this);
        this.attached = false;
    }

    public void destroy() {
        // unbind runs first because it still uses controlsHost.
        this.unbind();
        this.controlsHost = null;
    }

    public BaseViewModel(ControlsEventSource controlsHost) {
        this.controlsHost = controlsHost;
        Boolean initial = Boolean.FALSE;
        this.attachedState = new MutableLiveData(initial);
        this.stateLive = new MutableLiveData(initial);
    }

    public MutableLiveData getAttachedState() {
        return this.attachedState;
    }

    public void setAttached(Boolean attached) {
        MutableLiveData current = this.attachedState;
        // Null counts as false for the comparison, but the value passed in is what gets stored.
        // Example: with null stored, a false request still writes, because a null current value
        // always forces a write. With true stored, a true request writes nothing, so observers see
        // no repeat.
        boolean currentValue = current.getValue() != null ? ((Boolean) current.getValue()).booleanValue() : false;
        boolean newValue = attached != null ? attached.booleanValue() : false;

        if (currentValue != newValue || this.attachedState.getValue() == null) {
            this.attachedState.setValue(attached);
        }

    }

    @Override
    public void onControls(ControlsEvent controlsEvent) {
        this.setState(controlsEvent.getState());
    }
}
