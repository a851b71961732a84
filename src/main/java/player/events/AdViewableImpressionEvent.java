/*
 * Reports a viewable ad impression with 14 final values plus an AdParser. The ad schedule is kept
 * as raw JSON, and the parser is stored next to it so that getAdSchedule can turn the JSON into an
 * AdSchedule only when a listener asks for it. Every other getter returns its stored value
 * unchanged.
 */
package player.events;

import app.sdk.api.model.data.ads.AdTiming;
import app.sdk.core.json.AdParser;
import player.AdsManager2;
import player.playlist.advertising.schedule.AdSchedule;
import sdk.api.media.core.models.ads.AdClient;

import org.json.JSONObject;

/**
 * A viewable ad impression. Its ad schedule is parsed on request.
 */
public final class AdViewableImpressionEvent extends PlayerEvent {

    private final int skipOffset;
    /**
     * Raw JSON rather than a parsed schedule; it may be null.
     */
    private final JSONObject adScheduleJson;
    private final String id;
    private final String tag;
    private final AdClient client;
    private final AdTiming timing;
    private final String offset;
    private final int podIndex;
    private final int podCount;
    private final String adBreakId;
    private final String adPlayId;
    /**
     * An int here, while AdMetaEvent holds viewable as a boolean.
     */
    private final int viewable;
    private final String creativeType;
    private final String type;
    /**
     * Kept only so that getAdSchedule can parse adScheduleJson later.
     */
    private final AdParser adParser;

    public AdViewableImpressionEvent(AdsManager2 player, int skipOffset, JSONObject adScheduleJson, String id, String tag,
                           AdClient client, AdTiming timing, String offset, int podIndex, int podCount,
                           String adBreakId, String adPlayId, int viewable, String creativeType, String type,
                           AdParser adParser) {
        super(player);
        this.skipOffset = skipOffset;
        this.adScheduleJson = adScheduleJson;
        this.id = id;
        this.tag = tag;
        this.client = client;
        this.timing = timing;
        this.offset = offset;
        this.podIndex = podIndex;
        this.podCount = podCount;
        this.adBreakId = adBreakId;
        this.adPlayId = adPlayId;
        this.viewable = viewable;
        this.creativeType = creativeType;
        this.type = type;
        this.adParser = adParser;
    }

    public int getSkipOffset() {
        return skipOffset;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public AdClient getClient() {
        return client;
    }

    public AdTiming getTiming() {
        return timing;
    }

    public String getOffset() {
        return offset;
    }

    public int getPodIndex() {
        return podIndex;
    }

    public int getPodCount() {
        return podCount;
    }

    public String getAdBreakId() {
        return adBreakId;
    }

    public String getAdPlayId() {
        return adPlayId;
    }

    public int getViewable() {
        return viewable;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getType() {
        return type;
    }

    /**
     * The ad schedule of the payload, parsed now; null when the payload had none.
     */
    public AdSchedule getAdSchedule() {
        // Each call runs adParser.parse again on the same stored JSON; when adScheduleJson is null
        // the parser is never called.
        return adScheduleJson != null ? adParser.parse(adScheduleJson) : null;
    }
}
