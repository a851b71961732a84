package player.events;

import player.AdsManager2;

import java.util.List;

/**
 * The caption cues the native player shows now (a caption text event).
 */
public final class CaptionEvent extends PlayerEvent {

    private final List captions;

    public CaptionEvent(AdsManager2 player, List captions) {
        super(player);
        this.captions = captions;
    }

    public List getCaptions() {
        return captions;
    }
}
