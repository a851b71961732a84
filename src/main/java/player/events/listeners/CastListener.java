/*
 * Single-method callback contract: onCast receives a CastEvent; extends PlayerEventListener.
 */
package player.events.listeners;

import player.events.CastEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears CastEventType.CAST ("cast") from CastEventSource.
 */
public interface CastListener extends PlayerEventListener {

    void onCast(CastEvent event);
}
