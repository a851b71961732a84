package player.events;

import player.AdsManager2;

/**
 * An ad schedule problem that did not stop playback (an ad warning); it carries what an ad error
 * carries.
 */
public final class AdWarningEvent extends AdErrorEvent {

    public AdWarningEvent(AdsManager2 player, String tag, String message, int adErrorCode, int code) {
        super(player, tag, message, adErrorCode, code);
    }
}
