/*
 * Base class for media providers: it keeps the provider id, the resolved source URL and the parsed
 * source type, and gives no-op or empty defaults for most MediaProvider members. Subclasses supply
 * three millisecond clocks (current time, duration, position). The JS-facing getters and the tick
 * JSON turn these into seconds by dividing by 1000, so a position of 1500 ms is reported as 1.5.
 * setSource fills the URL and type fields that subclasses read through getSourceUrl and
 * sourceType.
 */
package app.playback;

import app.player.events2.JsEventSender;
import app.player.javascript.UrlResolver;
import app.player.util.ActivityHelper;
import player.playlist.model.MediaFormat;
import player.parsers.SourceParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMediaProvider implements MediaProvider {

    protected JsEventSender eventSender;
    protected final UrlResolver urlResolver;
    protected String providerId;
    protected int sourceType;
    /**
     * Private so that subclasses go through the final getSourceUrl and setSourceUrl; setSource
     * writes it directly after resolving the URL.
     */
    private String sourceUrl;

    public AbstractMediaProvider(JsEventSender eventSender, UrlResolver urlResolver) {
        this.eventSender = eventSender;
        this.urlResolver = urlResolver;
    }

    @Override
    public String getAudioTracks() {
        return "[]";
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentAudioTrack() {
        return 0;
    }

    public abstract long getCurrentTimeMs();

    @Override
    public float getCurrentPositionJS() {
        return (float) getCurrentTimeMs() / 1000f;
    }

    public abstract long getDurationMs();

    @Override
    public float getDurationJS() {
        return (float) getDurationMs() / 1000f;
    }

    public abstract long getPositionMs();

    @Override
    public float getPositionJS() {
        return (float) getPositionMs() / 1000f;
    }

    @Override
    public String getProviderId() {
        return this.providerId;
    }

    @Override
    public String getQualityLevels() {
        return "[]";
    }

    public final String getSourceUrl() {
        return this.sourceUrl;
    }

    public final void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @Override
    public final int getTickInterval() {
        // Final, so every subclass reports a fixed 100 ms tick.
        return 100;
    }

    @Override
    public String getWebTickData() {
        // time values are sent in seconds
        JSONObject data = new JSONObject();
        // If any put throws, the trace is printed and the JSON built so far is still returned, so
        // some keys may be missing.
        try {
            // With the default getBufferPercentage this is always 0 unless a subclass overrides
            // it.
            data.put("bufferPercent", getBufferPercentage());
            data.put("position", (float) getPositionMs() / 1000f);
            data.put("currentTime", (float) getCurrentTimeMs() / 1000f);
            data.put("duration", (float) getDurationMs() / 1000f);
        } catch (JSONException jse) {
            jse.printStackTrace();
        }
        return data.toString();
    }

    @Override
    public boolean isAudioFile() {
        return false;
    }

    @Override
    public void mute(boolean isMuted) { // can be overridden by subclasses
    }

    @Override
    public void pause() { // can be overridden by subclasses
    }

    @Override
    public void play() { // can be overridden by subclasses
    }

    @Override
    public void seek(float seconds) { // can be overridden by subclasses
    }

    @Override
    public void setPlaybackRate(float rate) { // can be overridden by subclasses
    }

    @Override
    public void setProviderId(String id) {
        this.providerId = id;
    }

    @Override
    public void setSource(String url, String type, String playlistItemJson, float seconds, boolean preload, float playbackRate) {
        // Only the URL and type are stored here; the playlist item, start time, preload flag and
        // playback rate are left to subclasses that override this method.
        this.sourceUrl = urlResolver.resolveUrl(url);
        this.sourceType = ActivityHelper.parseSourceType(type);
    }

    @Override
    public boolean supports(String format) {
        try {
            // A format string that is not valid JSON ends up in the catch and gives false; valid
            // JSON is supported only when the parser yields a non-null format.
            MediaFormat sourceFormat = new SourceParser().parse(new JSONObject(format)).getFormat();
            return sourceFormat != null;
        } catch (JSONException jse) {
            jse.printStackTrace();
        }
        return false;
    }

    @Override
    public void stop() { // can be overridden by subclasses
    }

}
