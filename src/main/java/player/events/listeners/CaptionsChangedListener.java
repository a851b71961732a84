package player.events.listeners;

import player.events.CaptionsChangedEvent;

/**
 * Hears CaptionsEventType.CAPTIONS_CHANGED ("captionsChanged") from CaptionsEventSource.
 */
public interface CaptionsChangedListener {

    void onCaptionsChanged(CaptionsChangedEvent event);
}
