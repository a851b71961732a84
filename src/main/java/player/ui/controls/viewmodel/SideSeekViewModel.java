package player.ui.controls.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.player.control.ControllablePlayer;
import app.player.control.PlayerControls;
import app.player.viewmodel.BaseViewModel;
import player.ui.controls.AutoHide;
import sdk.core.base.web.events.source.ControlsEventSource;

/**
 * Seeking by a tap on either side of the player: back or forward by ten seconds, as an
 * interaction (the controls' auto-hide restarts). The last step taken is shown.
 */
public final class SideSeekViewModel extends BaseViewModel {
    public static final int STEP_SECONDS = 10;
    private final ControllablePlayer player;
    private final AutoHide autoHide;
    private final MutableLiveData<Integer> lastStep = new MutableLiveData<>(0);

    public SideSeekViewModel(ControllablePlayer player, AutoHide autoHide, ControlsEventSource controlsHost) {
        super(controlsHost);
        this.player = player;
        this.autoHide = autoHide;
    }

    public void seekBackward() {
        step(-STEP_SECONDS);
    }

    public void seekForward() {
        step(STEP_SECONDS);
    }

    private void step(int seconds) {
        ((PlayerControls) player).seekBy(seconds);
        lastStep.setValue(seconds);
        autoHide.scheduleHide();
    }

    public LiveData<Integer> getLastStep() {
        return lastStep;
    }
}
