/*
 * Supplies an IMA ad event built from a fixed type, whose ad is fetched from the manager's stream
 * manager on each call and which carries no ad data.
 */
package ads.jwplayer.dai;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.Map;

/**
 * AdEvent of a given type whose ad is the stream manager's current ad.
 */
final class AdEventWrapper implements com.google.ads.interactivemedia.v3.api.AdEvent {

  final DaiStreamManager manager;
  final AdEvent.AdEventType type;

  @Override
  public final Ad getAd() {
    // Read at call time, so streamManager must already be set.
    return this.manager.streamManager.getCurrentAd();
  }

  @Override
  public final Map getAdData() {
    return null;
  }

  @Override
  public final AdEvent.AdEventType getType() {
    return this.type;
  }

  AdEventWrapper(DaiStreamManager manager, AdEvent.AdEventType type) {
    this.manager = manager;
    this.type = type;
  }
}
