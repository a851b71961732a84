/*
 * Callback contract with one method, onCaptionsList, given a CaptionsListEvent; extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.CaptionsListEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears CaptionsEventType.CAPTIONS_LIST ("captionsList") from CaptionsEventSource.
 */
public interface CaptionsListListener extends PlayerEventListener {

    void onCaptionsList(CaptionsListEvent event);
}
