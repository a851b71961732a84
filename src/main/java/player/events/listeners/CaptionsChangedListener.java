/*
 * Single-method callback contract: onCaptionsChanged receives a CaptionsChangedEvent carrying the
 * new track index.
 */
package player.events.listeners;

import player.events.CaptionsChangedEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears CaptionsEventType.CAPTIONS_CHANGED ("captionsChanged") from CaptionsEventSource.
 */
public interface CaptionsChangedListener extends PlayerEventListener {

    void onCaptionsChanged(CaptionsChangedEvent event);
}
