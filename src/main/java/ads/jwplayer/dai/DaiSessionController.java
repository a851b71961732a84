/*
 * Converts IMA ad events from a DAI stream into page notifications through the inherited bridge,
 * under the client name googimadai. Each call first stores the content progress, then maps the
 * event type to one or two bridge calls, each with JSON built from the ad and a string map. Start,
 * pause and resume also add the oldstate and newstate keys. Errors go to the inherited
 * reportAdError.
 */
package ads.jwplayer.dai;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import ads.bridge.script.AdEventScripts;
import ads.jwplayer.ima.ImaAdEventReporter;

import java.util.HashMap;

/**
 * Reports the ads of a DAI stream to the page. Events without an ad carry the position the stream
 * manager derived from the cue points ("adposition").
 */
final class DaiSessionController extends ImaAdEventReporter {

    /** Whether the ad break plays; the stream manager sets it as the host pauses and resumes. */
    boolean playing;

    DaiSessionController(AdEventScripts bridge) {
        super(bridge, "googimadai");
    }

    final void sendAdError(AdErrorEvent event) {
        reportAdError(event);
    }

    final void sendAdEvent(AdEvent event, VideoProgressUpdate contentProgress,
            StreamManager streamManager, HashMap<String, String> customData) {
        // Stored before any JSON is built in this call, so every notification below uses this
        // progress.
        progress = contentProgress;
        // A null map is replaced by a fresh one. A map the caller supplies receives the state keys
        // put below.
        HashMap<String, String> values = customData != null ? customData : new HashMap<>();
        switch (event.getType()) {
            case AD_BREAK_STARTED:
                bridge.notifyAdBreakStart(buildEventJson(event.getAd(), values));
                break;
            case STARTED:
                // Kept after COMPLETED, so it keeps naming the last started ad.
                currentAd = event.getAd();
                // The impression JSON is built before the state keys are added, so it carries no
                // oldstate or newstate.
                bridge.notifyAdImpression(buildEventJson(event.getAd(), values));
                values.put("oldstate", "IDLE");
                values.put("newstate", "PLAYING");
                bridge.notifyAdPlay(buildEventJson(event.getAd(), values));
                break;
            case RESUMED:
                values.put("oldstate", "PAUSED");
                values.put("newstate", "PLAYING");
                bridge.notifyAdPlay(buildEventJson(event.getAd(), values));
                break;
            case PAUSED:
                values.put("oldstate", "PLAYING");
                values.put("newstate", "PAUSED");
                bridge.notifyAdPause(buildEventJson(event.getAd(), values));
                break;
            case COMPLETED:
                bridge.notifyAdComplete(buildEventJson(event.getAd(), values));
                break;
            case AD_BREAK_ENDED:
                bridge.notifyAdBreakEnd(buildEventJson(event.getAd(), values));
                break;
            // Event types not listed here send nothing to the page.
            default:
                break;
        }
    }
}
