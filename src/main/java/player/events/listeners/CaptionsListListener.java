package player.events.listeners;

import player.events.CaptionsListEvent;

/**
 * Hears CaptionsEventType.CAPTIONS_LIST ("captionsList") from CaptionsEventSource.
 */
public interface CaptionsListListener {

    void onCaptionsList(CaptionsListEvent event);
}
