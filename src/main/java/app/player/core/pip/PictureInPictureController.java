/*
 * Puts the player's activity into Android picture in picture mode and keeps the window's rewind,
 * play or pause, and forward buttons in step with playback. registerActivity must be called first:
 * it binds the activity and dialog, registers the broadcast receiver that hears the buttons, and
 * subscribes to play, pause and ad break events, whose handlers set pipState and rebuild the
 * buttons. enterPictureInPicture fills the shared parameter builder with an aspect ratio and a
 * source rectangle taken from the player view, hides the web and native controls, and asks the
 * system to enter; if the system refuses, it restores them. Support is judged by an app-op check,
 * which is false while no activity is registered.
 */
package app.player.core.pip;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.util.DisplayMetrics;
import android.util.Rational;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleResumeObserver;
import com.jwplayer.lifecycle.LifecyclePauseObserver;
import com.linmedia.newstouch.wala.R;

import player.ControlElement;
import app.common.api.model.config.ControlGroup;
import app.player.core.api.config.PlayerConfig;
import player.events.AdBreakStartEvent;
import player.events.PauseEvent;
import player.events.PlayEvent;
import player.events.AdBreakEndEvent;
import player.events.listeners.PauseListener;
import player.events.listeners.PlayListener;
import player.events.listeners.AdBreakEndListener;
import player.events.listeners.AdBreakStartListener;
import android.view.View;
import app.player.control.ControllablePlayer;
import app.player.control.PlayerControls;
import player.ui.controls.ControlsManager;
import app.player.viewmodel.AdBreakViewModel;
import app.player.viewmodel.AdViewModel;
import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.PlayerViewModel;
import app.player.events2.PlaybackStateTracker;
import webview.bridge.ErrorEventBridge;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.type.AdEventType;
import webview.events.PlaybackEventType;
import app.player.events2.LoaderHolder;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class PictureInPictureController implements LifecycleResumeObserver, LifecyclePauseObserver, AdBreakStartListener, AdBreakEndListener, PauseListener, PlayListener {
    /**
     * One builder is reused for every call, so the aspect ratio, source hint and actions set
     * earlier are carried into each later build().
     */
    private PictureInPictureParams.Builder paramsBuilder;
    public Activity activity;
    /**
     * Indexes the play or pause icon table and is the extra sent by the main button: 0 after an ad
     * break starts or ends, 1 after play, 2 after pause. It starts at 1, so the first entry shows
     * a pause button.
     */
    private int pipState = 1;
    private boolean paused = false;
    /**
     * The aspect ratio and source rectangle are computed on the first entry and then reused, so
     * later changes to the view's size or position are not picked up.
     */
    private Rational aspectRatio = null;
    private Rect sourceRect = null;
    /**
     * Used both as the action of the button intents and in the receiver's filter; the two must
     * match for button presses to reach the receiver.
     */
    private static String actionName = "media_control";
    private final ControlsManager controlsManager;
    private final PlaybackStateTracker stateTracker;
    private final ErrorEventBridge errorReporter;
    private final PlaybackEventSource playbackEvents;
    private final AdEventSource adEvents;
    private final View playerView;
    private final ControllablePlayer player;
    private final LoaderHolder loaderHolder;
    private PlayerViewModel centerControls;
    private AdBreakViewModel playerControls;
    private Dialog pipDialog;
    private BroadcastReceiver pipReceiver;
    private PictureInPictureListener pipCallback;

    public interface PictureInPictureListener {
    }

    /**
     * The activity stays null until registerActivity, so until then isPipSupported returns false
     * and the PiP calls only warn or do nothing.
     */
    public PictureInPictureController(ControllablePlayer player, ControlsManager controlsManager, PlaybackStateTracker stateTracker, ErrorEventBridge errorReporter, PlaybackEventSource playbackEvents, AdEventSource adEvents, LoaderHolder loaderHolder, View view, Rational minAspectRatio, Rational maxAspectRatio, LifecycleEventDispatcher eventDispatcher) {
        this.loaderHolder = loaderHolder;
        this.activity = null;
        this.errorReporter = errorReporter;
        this.controlsManager = controlsManager;
        this.stateTracker = stateTracker;
        this.playerView = view;
        this.player = player;
        this.playbackEvents = playbackEvents;
        this.adEvents = adEvents;
        this.paramsBuilder = new PictureInPictureParams.Builder();
        // The observer callbacks onPause and onResume set and clear the paused flag.
        eventDispatcher.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_PAUSE, this);
        eventDispatcher.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_RESUME, this);
    }

    /**
     * Looks up the view models, subscribes to play, pause and ad break events, then replaces the
     * previous activity, dialog and receiver (which hears the PiP buttons) with the new ones.
     */
    public final void registerActivity(Activity activity, Dialog dialog) {
        AdEventType adBreakEnd = AdEventType.AD_BREAK_END;
        AdEventType adBreakStart = AdEventType.AD_BREAK_START;
        PlaybackEventType pauseEvent = PlaybackEventType.PAUSE;
        PlaybackEventType playEvent = PlaybackEventType.PLAY;
        ControlsManager centerManager = this.controlsManager;
        ControlElement centerElement = ControlElement.CENTER_CONTROLS;
		// Each view model is taken from the controls map only when its key is present, else null;
		// an entry of another type would throw ClassCastException on the cast.
		this.centerControls = (PlayerViewModel) (centerManager.controls.containsKey(centerElement) ? (BaseViewModel)centerManager.controls.get(centerElement) : null);
        ControlsManager adsControlsManager = this.controlsManager;
        ControlElement adsElement = ControlElement.ADS_CONTROL;
		AdViewModel adsControl = (AdViewModel) (adsControlsManager.controls.containsKey(adsElement) ? (BaseViewModel)adsControlsManager.controls.get(adsElement) : null);
        ControlsManager containerManager = this.controlsManager;
        ControlElement containerElement = ControlElement.PLAYER_CONTROLS_CONTAINER;
		this.playerControls = (AdBreakViewModel) (containerManager.controls.containsKey(containerElement) ? (BaseViewModel)containerManager.controls.get(containerElement) : null);
        this.playbackEvents.addListener(playEvent, this);
        this.playbackEvents.addListener(pauseEvent, this);
        this.adEvents.addListener(adBreakStart, this);
        this.adEvents.addListener(adBreakEnd, this);
        // The old receiver was registered on the old activity, so it is unregistered there before
        // the fields are replaced.
        Activity currentActivity = this.activity;
        if (currentActivity != null) {
            currentActivity.unregisterReceiver(this.pipReceiver);
        }

        this.activity = activity;
        this.pipDialog = dialog;
        // The cast requires the player to also implement PlayerControls; a null activity leaves no
        // receiver registered.
        this.pipReceiver = activity != null ? new PipActionReceiver((PlayerControls) this.player) : null;
        if (activity != null) {
            activity.registerReceiver(this.pipReceiver, new IntentFilter(actionName), Context.RECEIVER_NOT_EXPORTED);
        }
        PlayerViewModel center = this.centerControls;
        if (center != null) {
            center.isLive = false;
            center.displayMode = null;
        }

		this.pipCallback = null;
        // This check runs after the activity is stored, because the support check needs it.
        if (!this.isPipSupported()) {
            this.errorReporter.warningWithCode("Error Code: 272101 Picture in picture is not supported", 272101);
        }
    }

    /**
     * Rebuilds the three PiP buttons and pushes them onto the activity in one step. stateFlag must
     * be 0, 1 or 2, or the icon lookup throws ArrayIndexOutOfBoundsException.
     */
    private void updatePipActions(int stateFlag) {
        if (this.isPipSupported()) {
            ArrayList<RemoteAction> actions = new ArrayList<>();

            // The flag indexes this table: idle and paused offer play, playing offers pause.
            Icon playIcon = Icon.createWithResource(this.activity.getApplicationContext(), new int[]{R.drawable.exo_icon_play, R.drawable.exo_icon_pause, R.drawable.exo_icon_play}[stateFlag]);
            Icon rewindIcon = Icon.createWithResource(this.activity.getApplicationContext(), R.drawable.exo_icon_rewind);
            Icon forwardIcon = Icon.createWithResource(this.activity.getApplicationContext(), R.drawable.exo_icon_fastforward);

            // Each button sends a broadcast with action actionName and a player_state extra: the
            // main button carries the state flag, rewind carries 3 and forward carries 4.
            Intent intent = (new Intent(actionName)).putExtra("player_state", stateFlag);
            Intent rewindIntent = (new Intent(actionName)).putExtra("player_state", 3);
            Intent forwardIntent = (new Intent(actionName)).putExtra("player_state", 4);

            // The request code equals the extra, so the five possible intents (0 to 4) stay
            // separate PendingIntents rather than sharing one whose extras would be replaced.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.activity.getApplicationContext(), stateFlag, intent, 67108864);
            PendingIntent pendingRewindIntent = PendingIntent.getBroadcast(this.activity.getApplicationContext(), 3, rewindIntent, 67108864);
            PendingIntent pendingForwardIntent = PendingIntent.getBroadcast(this.activity.getApplicationContext(), 4, forwardIntent, 67108864);

            RemoteAction rewindAction = new RemoteAction(rewindIcon, "", "", pendingRewindIntent);
            RemoteAction action = new RemoteAction(playIcon, "", "", pendingIntent);
            RemoteAction forwardAction = new RemoteAction(forwardIcon, "", "", pendingForwardIntent);

            actions.add(rewindAction);
            actions.add(action);
            actions.add(forwardAction);
            // Apply the actions to the activity's picture in picture parameters
            this.paramsBuilder.setActions(actions);
            // Setting the params also updates a window that is already in PiP, which is how the
            // event handlers change the buttons while in PiP.
            this.activity.setPictureInPictureParams(this.paramsBuilder.build());
        }
    }

    /**
     * Returns true only when the system accepted entry. The preconditions are checked in turn: PiP
     * allowed, activity registered, not already in PiP; any failure reports its warning code and
     * returns false.
     */
    public final boolean enterPictureInPicture() {
        if (!this.isPipSupported()) {
            this.errorReporter.warningWithCode("Error Code: 272101 Picture in picture is not supported", 272101);
            return false;
        } else {
            if (this.activity != null) {
                if (this.paramsBuilder != null && !this.isInPictureInPicture()) {
                    // Example: a 1080 by 608 view gives Rational(1080, 608), which is used as the
                    // window ratio from then on.
                    if (this.aspectRatio == null) {
                        this.aspectRatio = new Rational(this.playerView.getWidth(), this.playerView.getHeight());
                    }
                    this.paramsBuilder.setAspectRatio(this.aspectRatio);
                    // Example: a view at screen position (0, 200) that is 1080 by 608 gives the
                    // hint Rect(0, 200, 1080, 808).
                    if (this.sourceRect == null) {
                        int[] positions = new int[2];
                        this.playerView.getLocationOnScreen(positions);
                        this.sourceRect = new Rect(positions[0], positions[1], positions[0] + this.playerView.getWidth(), positions[1] + this.playerView.getHeight());
                    }
                    this.paramsBuilder.setSourceRectHint(this.sourceRect);
                    // The buttons follow the current state, so a pause button is shown while
                    // playing.
                    this.updatePipActions(this.pipState);

                    // requireNonNull throws NullPointerException here if the controls manager has
                    // no loader holder.
                    LoaderHolder controlsLoader = this.controlsManager.loaderHolder;
                    Objects.requireNonNull(controlsLoader);
                    String event = "controls";
                    JSONObject data = new JSONObject();

                    try {
                        data.put("controls", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Produces playerInstance.trigger('controls', {"controls":false}); which hides
                    // the web controls before entry.
                    String script = String.format("trigger('%s', %s);", event, data.toString());
                    controlsLoader.loader.load(String.format("playerInstance.%s", script), true, true);

                    // Configs are rebuilt rather than mutated. The control group is copied with
                    // the container hidden, then a new config replaces tracker.model.
                    PlaybackStateTracker tracker = this.stateTracker;
                    // The unchanged config is kept so it can be put back if entry is refused.
                    PlayerConfig shownConfig = tracker.model;
                    ControlElement containerElement = ControlElement.PLAYER_CONTROLS_CONTAINER;
                    ControlGroup.Builder groupBuilder = new ControlGroup.Builder(tracker.model.controlGroup);
                    groupBuilder.hideElement(containerElement);
                    ControlGroup controlGroup = groupBuilder.build();
                    PlayerConfig.Builder configBuilder = new PlayerConfig.Builder(tracker.model);
                    configBuilder.setControlGroup(controlGroup);
                    tracker.model = configBuilder.build();

                    // Example: a 1080 by 2400 pixel screen at 420 dpi is about 2.57 by 5.71
                    // inches, a diagonal of 6.27, so the controls are hidden; 1200 by 1920 at 240
                    // dpi is 5 by 8 inches, a diagonal of 9.43, so they stay visible.
                    if (this.playerControls != null) {
                        // Controls stay visible in picture in picture only on screens of at least 7 inches
                        boolean largeScreen = false;
                        Activity currentActivity = this.activity;
                        // This test is false only when the activity is null, which leaves
                        // largeScreen false.
                        if (currentActivity instanceof Activity) {
                            DisplayMetrics metrics = new DisplayMetrics();
                            currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            float yInches = (float)metrics.heightPixels / metrics.ydpi;
                            float xInches = (float)metrics.widthPixels / metrics.xdpi;
                            double diagonalInches = Math.sqrt(yInches * yInches + xInches * xInches);
                            largeScreen = diagonalInches >= 7.0;
                        }
                        if (!largeScreen) {
                            this.playerControls.setVisible(false);
                        } else {
                            this.playerControls.setVisible(true);
                        }
                    }
                    if (this.pipDialog != null) {
                        this.pipDialog.dismiss();
                    }
                    // When the system refuses entry, the web controls and the config come back.
                    if (this.activity.enterPictureInPictureMode(this.paramsBuilder.build())) {
                        // On success the web player is told through the constructor's loader
                        // holder with playerInstance.trigger('open', {});.
                        LoaderHolder scriptHost = this.loaderHolder;
                        String openScript = String.format("trigger('%s', %s);", "open", "{}");
                        scriptHost.loader.load(String.format("playerInstance.%s", openScript), true, true);
                        return true;
                    } else {
                        controlsLoader.loader.load("playerInstance.trigger('controls', {\"controls\":true});", true, true);
                        tracker.model = shownConfig;
                        return false;
                    }

                } else {
                    // Picks the warning for the first failed precondition: no activity, already in
                    // PiP, or else a general entry error.
                    ErrorEventBridge reporter;
                    int code;
                    String message;
                    if (this.activity == null) {
                        reporter = this.errorReporter;
                        message = "Error Code: 272102 Activity was not registered for picture in picture";
                        code = 272102;
                    } else if (this.isInPictureInPicture()) {
                        reporter = this.errorReporter;
                        message = "Error code 272105 Attempting to enter PIP mode while PIP mode was already enabled.";
                        code = 272105;
                    } else {
                        reporter = this.errorReporter;
                        message = "Error Code: 272103 There was an error entering picture in picture";
                        code = 272103;
                    }
                    reporter.warningWithCode(message, code);
                    return false;
                }
            } else {
                this.errorReporter.warningWithCode("Error Code: 272102 Activity was not registered for picture in picture", 272102);
                return false;
            }
        }
    }

    /**
     * Returns false when no activity is registered or PiP is not allowed, without asking the
     * activity.
     */
    public final boolean isInPictureInPicture() {
        boolean inPip = false;
        if (this.activity != null && this.isPipSupported()) {
            inPip = this.activity.isInPictureInPictureMode();
        }
        return inPip;
    }

    /**
     * Asks AppOpsManager whether this app's uid and package may use picture in picture; 0 is
     * MODE_ALLOWED, so if the user turns PiP off for the app this returns false. It is also false
     * before registerActivity.
     */
    public final boolean isPipSupported() {
        return this.activity != null && ((AppOpsManager)this.activity.getSystemService("appops")).checkOpNoThrow("android:picture_in_picture", this.activity.getApplicationInfo().uid, this.activity.getPackageName()) == 0;
    }

    /**
     * Lifecycle pause and resume only toggle the paused flag.
     */
    @Override
    public final void onPause() {
        this.paused = true;
    }

    @Override
    public final void onResume() {
        this.paused = false;
    }

    /**
     * An ad break start or end resets the flag to 0, which shows a play icon; a start refreshes
     * the buttons whenever PiP is supported, an end only while in PiP.
     */
    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        this.pipState = 0;
        if (this.isPipSupported()) {
            this.updatePipActions(this.pipState);
        }

    }

    /**
     * Play updates the buttons only while in PiP; otherwise the new state is applied at the next
     * enterPictureInPicture.
     */
    @Override
    public final void onPlay(PlayEvent event) {
        this.pipState = 1;
        if (this.isInPictureInPicture()) {
            this.updatePipActions(this.pipState);
        }
    }

    /**
     * Pause refreshes the buttons whenever PiP is supported, even outside PiP, which stores them
     * in the activity's params.
     */
    @Override
    public final void onPause(PauseEvent event) {
        this.pipState = 2;
        if (this.isPipSupported()) {
            this.updatePipActions(this.pipState);
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        this.pipState = 0;
        if (this.isInPictureInPicture()) {
            this.updatePipActions(this.pipState);
        }
    }

}
