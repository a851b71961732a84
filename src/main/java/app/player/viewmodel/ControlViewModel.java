package app.player.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.player.core.api.config.PlayerConfig;
import app.player.state.PlayerStateHolder;
import player.ui.controls.AutoHide;
import sdk.core.base.web.events.source.ControlsEventSource;

/**
 * A control on screen over the player: it follows the player's state, takes part in the controls'
 * auto-hide, and tells its subclasses when it is set up (onSetup), torn down (onTeardown) and
 * destroyed (onDestroy).
 */
public abstract class ControlViewModel extends BaseViewModel {

    protected final AutoHide autoHide;
    private PlayerStateHolder stateHolder;
    /** Set while an ad break plays. */
    public boolean adBreakActive;
    /** Set while another panel (a menu, the related feed) covers the player. */
    protected boolean coveredByPanel;
    /** What keeps the controls on screen whatever the auto-hide says. */
    public final AccessibilityState visibility = new AccessibilityState();

    public ControlViewModel(ControlsEventSource controlsHost, AutoHide autoHide, PlayerStateHolder stateHolder) {
        super(controlsHost);
        this.autoHide = autoHide;
        this.stateHolder = stateHolder;
    }

    @Override
    public void bind(PlayerConfig playerConfig) {
        super.bind(playerConfig);
        onSetup(playerConfig);
    }

    @Override
    public void unbind() {
        super.unbind();
        onTeardown();
    }

    @Override
    public void destroy() {
        super.destroy();
        onDestroy();
    }

    public void onSetup(PlayerConfig playerConfig) {
    }

    public void onTeardown() {
    }

    public void onDestroy() {
        this.stateHolder = null;
    }

    /** The player's state (a player.PlayerState). */
    public MutableLiveData getPlayerState() {
        return this.stateHolder.state;
    }

    public void onAdBreakStateChanged(boolean active) {
        this.adBreakActive = active;
    }

    /** Another panel shows (true) or goes (false): a control gives way to it. */
    public void onVisibilityChanged(boolean covered) {
        this.coveredByPanel = covered;
        if (covered) {
            setAttached(Boolean.FALSE);
        }
    }

    /** The user acted on the control: the auto-hide starts counting again. */
    protected void resetHideTimer() {
        this.autoHide.scheduleHide();
    }

    /** Shown controls hide after the delay; hidden ones stop the countdown. */
    protected void updateVisibility() {
        Boolean shown = (Boolean) getAttachedState().getValue();
        if (shown != null && shown) {
            this.autoHide.scheduleHide();
        } else {
            this.autoHide.cancelHide();
        }
    }

    /** After an action that the ad break held back, the auto-hide counts again (not during ads). */
    protected void resumeAfterAd() {
        if (!this.adBreakActive) {
            this.autoHide.scheduleHide();
        }
    }

    /** Keeps the controls on screen: for a screen reader, switch access, or when asked to. */
    public static final class AccessibilityState {
        public boolean touchExploration;
        public boolean switchAccess;
        public boolean keepControlsVisible;

        public void setControlsVisible(boolean keepVisible) {
            this.keepControlsVisible = keepVisible;
        }
    }
}
