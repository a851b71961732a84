package player.events.listeners;

import player.events.CaptionEvent;

/**
 * Hears CaptionsEventType.CAPTION_TEXT ("captionText") from CaptionsEventSource.
 */
public interface CaptionTextListener {

    void onCaptionText(CaptionEvent event);
}
