package player.events;

import player.AdsManager2;

/**
 * An ad schedule problem that did not stop playback (an ad warning).
 */
public final class AdScheduleErrorEvent extends PlayerEvent {

    private final String tag;
    private final String message;
    private final int adErrorCode;
    private final int code;

    public AdScheduleErrorEvent(AdsManager2 player, String tag, String message, int adErrorCode, int code) {
        super(player);
        this.tag = tag;
        this.message = message;
        this.adErrorCode = adErrorCode;
        this.code = code;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public int getAdErrorCode() {
        return adErrorCode;
    }

    public int getCode() {
        return code;
    }
}
