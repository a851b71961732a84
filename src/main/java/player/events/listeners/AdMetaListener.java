package player.events.listeners;

import player.events.AdPlaybackInfoEvent;

/**
 * Hears AdEventType.AD_META ("adMeta") from AdEventSource.
 */
public interface AdMetaListener {

    void onAdMeta(AdPlaybackInfoEvent event);
}
