/*
 * Builds script-call arguments for each player event and passes them to the host's triggerEvent
 * method that matches the argument count: none, one, two or three extra. The event name and
 * tracking id always go first, as single-quoted string literals. Numbers mostly go through
 * String.valueOf, JSON arrays through toString, and most text values are placed between quotes as
 * given.
 */
package app.player.events2;

import org.json.JSONArray;

import sdk.api.media.core.errors.ErrorType;
import app.sdk.media.api.model.quality.QualityLevel;
import sdk.api.util.json.QualityLevelSerializer;

/**
 * Sends player events to the script host, each argument quoted or serialized for the script call.
 */
public final class JsEventSender {

    /**
     * Must be a WebPlayerEvents at runtime, because every send method casts to it and a different
     * host throws ClassCastException.
     */
    private final ScriptHost host;
    /**
     * Used only by sendVisualQuality to turn a QualityLevel into its JSON text.
     */
    private final QualityLevelSerializer serializer = new QualityLevelSerializer();

    public JsEventSender(ScriptHost host) {
        this.host = host;
    }

    public final void sendStartTimers(String trackingId) {
        ((WebPlayerEvents) host).triggerEvent(String.format("'%s'", "startTimers"), String.format("'%s'", trackingId));
    }

    /**
     * position is sent unquoted, so 12.5 appears as 12.5 in the call.
     */
    public final void sendSeeked(String trackingId, double position) {
        ((WebPlayerEvents) host).triggerEventWithArg(String.format("'%s'", "seeked"), String.format("'%s'", trackingId), String.valueOf(position));
    }

    /**
     * Start and end go as two bare numbers, for example 0.0 and 3600.0.
     */
    public final void sendSeekableRangeChanged(String trackingId, double start, double end) {
        ((WebPlayerEvents) host).triggerEventWithTwoArgs(String.format("'%s'", "seekableRangeChanged"), String.format("'%s'", trackingId), String.valueOf(start), String.valueOf(end));
    }

    public final void sendPlaybackRateChanged(String trackingId, float rate) {
        ((WebPlayerEvents) host).triggerEventWithArg(String.format("'%s'", "playbackRateChanged"), String.format("'%s'", trackingId), String.valueOf(rate));
    }

    /**
     * The error type is sent by its enum name in quotes and code as a bare number, while
     * extendedCode is quoted, so 204 arrives as the string '204'.
     */
    public final void sendError(String trackingId, ErrorType errorType, int code, int extendedCode) {
        ((WebPlayerEvents) host).triggerEventWithThreeArgs(String.format("'%s'", "error"), String.format("'%s'", trackingId), String.format("'%s'", errorType.name()), String.valueOf(code), String.format("'%s'", String.valueOf(extendedCode)));
    }

    /**
     * PlaybackState.toString lowercases the name, so BUFFERING is sent as 'buffering'.
     */
    public final void sendState(String trackingId, PlaybackState playbackState) {
        ((WebPlayerEvents) host).triggerEventWithArg(String.format("'%s'", "state"), String.format("'%s'", trackingId), String.format("'%s'", playbackState.toString()));
    }

    /**
     * metadata is passed unquoted, so it must already be valid script text such as a JSON object.
     */
    public final void sendMetadata(String trackingId, String metadata) {
        ((WebPlayerEvents) host).triggerEventWithArg(String.format("'%s'", "metadata"), String.format("'%s'", trackingId), metadata);
    }

    /**
     * The second argument is always "0", while sendQualityChanged passes the real current index.
     */
    public final void sendQualityLevels(String trackingId, JSONArray levels) {
        ((WebPlayerEvents) host).triggerEventWithTwoArgs(String.format("'%s'", "qualityLevels"), String.format("'%s'", trackingId), levels.toString(), "0");
    }

    public final void sendQualityChanged(String trackingId, JSONArray levels, int currentIndex) {
        ((WebPlayerEvents) host).triggerEventWithTwoArgs(String.format("'%s'", "qualityChanged"), String.format("'%s'", trackingId), levels.toString(), String.valueOf(currentIndex));
    }

    public final void sendVisualQuality(String trackingId, boolean auto, QualityLevel quality, String reason) {
        // auto selects 'auto', otherwise 'manual'; the quality goes as unquoted JSON and reason is
        // quoted.
        String mode = "manual";
        if (auto) {
            mode = "auto";
        }
        ((WebPlayerEvents) host).triggerEventWithThreeArgs(String.format("'%s'", "visualQuality"), String.format("'%s'", trackingId), String.format("'%s'", mode), serializer.toJson(quality).toString(), String.format("'%s'", reason));
    }

    public final void sendSeeking(String trackingId) {
        ((WebPlayerEvents) host).triggerEvent(String.format("'%s'", "seeking"), String.format("'%s'", trackingId));
    }

    /**
     * Volume passes as a bare float, so 0.5f is sent as 0.5.
     */
    public final void sendVolume(String trackingId, float volume) {
        ((WebPlayerEvents) host).triggerEventWithArg(String.format("'%s'", "volume"), String.format("'%s'", trackingId), String.valueOf(volume));
    }

    /**
     * Same shape as sendQualityChanged: the track array text, then the selected index.
     */
    public final void sendAudioTracks(String trackingId, JSONArray tracks, int currentIndex) {
        ((WebPlayerEvents) host).triggerEventWithTwoArgs(String.format("'%s'", "audioTracks"), String.format("'%s'", trackingId), tracks.toString(), String.valueOf(currentIndex));
    }

    public final void sendItemLoaded(String trackingId) {
        ((WebPlayerEvents) host).triggerEvent(String.format("'%s'", "itemLoaded"), String.format("'%s'", trackingId));
    }

}
