/*
 * Lets an auto-hide controller show and hide a control. bind adds this model to eventHub's
 * listeners and unbind removes it, while the hide and show callbacks request detach and attach.
 * The suppressed flag vetoes every attach request, so a suppressed control is detached even when
 * show is called.
 */
package app.player.viewmodel;

import player.ui.controls.AutoHideController;
import player.ui.controls.AutoHide;
import player.ui.controls.VisibilityCallback;
import app.player.state.PlayerStateHolder;
import app.player.core.api.config.PlayerConfig;
import sdk.core.base.web.events.source.ControlsEventSource;

public abstract class HideableControlViewModel extends ControlViewModel implements AutoHideController.VisibilityListener, VisibilityCallback {

    protected AutoHideController eventHub;
    protected boolean suppressed = false;

    @Override
    public void bind(PlayerConfig playerConfig) {
        super.bind(playerConfig);
        this.eventHub.listeners.add(this);
    }

    @Override
    public void unbind() {
        super.unbind();
        this.eventHub.listeners.remove(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after super.destroy returns, so eventHub is still set during the base teardown.
        this.eventHub = null;
    }

    @Override
    public void setAttached(Boolean attached) {
        // attached is unboxed here, so null is not allowed.
        super.setAttached(attached && !this.suppressed);
    }

    @Override
    public final void hide() {
        this.setAttached(Boolean.FALSE);
    }

    @Override
    public final void show() {
        this.setAttached(Boolean.TRUE);
    }

    public HideableControlViewModel(ControlsEventSource controlsHost, AutoHide autoHide, PlayerStateHolder stateHolder, AutoHideController eventHub) {
        super(controlsHost, autoHide, stateHolder);
        this.eventHub = eventHub;
    }
}
