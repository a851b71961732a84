/*
 * Turns ad playback events into JSON strings and pushes them to the script bridge. Every report
 * goes through buildEventJson, which merges the shared client, tag and last known progress with
 * per-ad fields and then event-specific values. Subclasses decide how a pod position is described.
 * The protected progress, adTag and client fields are only read here, at each build.
 */
package ads.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import ads.bridge.script.AdEventScripts;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class AdEventReporter {

    public final AdEventScripts bridge;
    protected VideoProgressUpdate progress;
    protected String adTag;
    protected String client;

    public AdEventReporter(final AdEventScripts bridge) {
        this.bridge = bridge;
    }

    public final void reportPlay(final Ad ad) {
        final HashMap<String, String> values = new HashMap<>();
        values.put("oldstate", "IDLE");
        values.put("newstate", "PLAYING");
        this.bridge.notifyAdPlay(this.buildEventJson(ad, values));
    }

    public final void reportPause(final Ad ad) {
        final HashMap<String, String> values = new HashMap<>();
        values.put("oldstate", "PLAYING");
        values.put("newstate", "PAUSED");
        this.bridge.notifyAdPause(this.buildEventJson(ad, values));
    }

    public final void sendProgress(final double position, final double duration) {
        final HashMap<String, String> values = new HashMap<>();
        values.put("position", Double.toString(position));
        values.put("duration", Double.toString(duration));
        // Progress events carry no ad, so only the shared fields plus the given position and
        // duration are sent.
        this.bridge.notifyAdTime(this.buildEventJson(null, values));
    }

    public String buildEventJson(final Ad ad, final Map values) {
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("client", this.client);
            jsonObject.put("tag", this.adTag);
            // With no progress update, both position and duration fall back to -1.0.
            jsonObject.put("position", this.progress != null ? this.progress.getCurrentTime() : -1.0D);
            jsonObject.put("duration", this.progress != null ? this.progress.getDuration() : -1.0D);

            if (ad != null) {
                final String podPosition = this.describePodPosition(ad.getAdPodInfo());
                // Keeps only the part of the MIME type before the first slash, e.g. "video/mp4"
                // becomes "video"; a null content type stays null.
                final String creativeType = ad.getContentType() == null ? null : ad.getContentType().replaceAll("/.*", "");
                final String linear = ad.isLinear() ? "linear" : "non-linear";

                jsonObject.put("creativetype", creativeType);
                jsonObject.put("linear", linear);
                jsonObject.put("adtitle", ad.getTitle());
                jsonObject.put("adId", ad.getAdId());
                jsonObject.put("adposition", podPosition);
                jsonObject.put("sequence", ad.getAdPodInfo().getAdPosition());
                jsonObject.put("podCount", ad.getAdPodInfo().getTotalAds());
                jsonObject.put("universalAdIdRegistry", ad.getUniversalAdIdRegistry());
                jsonObject.put("universalAdIdValue", ad.getUniversalAdIdValue());
                jsonObject.put("adsystem", "Example Vendor");
            }

            // Event values are put after the ad and progress fields, so a key such as "position"
            // in values overwrites the progress-based one, as sendProgress does.
            if (values != null) {
                for (Object o : values.entrySet()) {
                    final Map.Entry entry = (Map.Entry) o;
                    jsonObject.put((String) entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            // A failure part way through is only printed; whatever was filled in so far is still
            // returned as a string.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    protected abstract String describePodPosition(final AdPodInfo podInfo);

    public void reportAdError(final AdErrorEvent event) {
        final AdError.AdErrorCode errType = event.getError().getErrorCode();
        int errorCode;
        // Several IMA error codes map onto fixed codes (101 for an unknown response, 301 for
        // request failures, 900 for general errors); any other code keeps the SDK's own number.
        switch (errType) {
            case UNKNOWN_AD_RESPONSE:
                errorCode = 101;
                break;
            case ADS_REQUEST_NETWORK_ERROR:
            case FAILED_TO_REQUEST_ADS:
                errorCode = 301;
                break;
            case PLAYLIST_NO_CONTENT_TRACKING:
            case INVALID_ARGUMENTS:
            case UNKNOWN_ERROR:
            case INTERNAL_ERROR:
                errorCode = 900;
                break;
            default:
                errorCode = event.getError().getErrorCodeNumber();
        }

        // The reported adErrorCode is the chosen code offset by 20000, e.g. a network error gives
        // code 301 and adErrorCode 20301.
        final int adErrorCode = errorCode + 20000;
        final String message = "Ad Error: " + event.getError().getMessage();

        final HashMap<String, String> values = new HashMap<>();
        values.put("id", "-1");
        values.put("message", message);
        values.put("code", String.valueOf(errorCode));
        values.put("adErrorCode", String.valueOf(adErrorCode));
        this.bridge.notifyAdError(this.buildEventJson(null, values));
    }
}
