package player;

import android.app.Activity;
import android.app.Dialog;

import app.api.ads.AdsPlaybackHost;
import app.player.api.core.events.EventType;
import app.player.api.core.events.PlayerEventListener;
import app.player.core.api.config.PlayerConfig;

/**
 * The player API handed to the app; every event carries the player it came from.
 */
public interface AdsManager2 extends AdsPlaybackHost {

    /** Registers the app's listener for one event type; false if it was registered already. */
    boolean handleEvent(EventType type, PlayerEventListener listener);

    /** Sets the player up with a new config (its playlist, start item and settings). */
    void updateState(PlayerConfig config);

    void stopPlayback();

    void restart();

    void setFullscreen(boolean fullscreen, boolean notify);

    /**
     * Registers the Activity that picture in picture is entered from, and a dialog to dismiss on
     * entering (or null).
     */
    void registerActivityForPictureInPicture(Activity activity, Dialog dialog);

    /** Enters picture in picture; false, with a warning, when it can't. */
    boolean enterPictureInPicture();

    /**
     * Told which player it belongs to once the player is built.
     */
    interface AdsListener {

        void setPlayer(AdsManager2 player);
    }
}
