package player.events.listeners;

import player.events.AdCreativeStatusEvent;

/**
 * Hears AdEventType.AD_COMPLETE ("adComplete") from AdEventSource.
 */
public interface AdCompleteListener {

    void onAdComplete(AdCreativeStatusEvent event);
}
