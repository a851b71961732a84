/*
 * One-method callback contract extending PlayerEventListener for caption text.
 */
package player.events.listeners;

import player.events.CaptionEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears CaptionsEventType.CAPTION_TEXT ("captionText") from CaptionsEventSource.
 */
public interface CaptionTextListener extends PlayerEventListener {

    /**
     * Receives a CaptionEvent, whose captions list is untyped.
     */
    void onCaptionText(CaptionEvent event);
}
