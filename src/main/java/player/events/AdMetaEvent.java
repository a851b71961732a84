/*
 * Describes the ad about to play in 35 final fields filled by one 36-argument constructor and read
 * back through getters. The fields cover the ad break and play ids, the pod position (sequence,
 * index, count), skip settings, the AdBreakSchedule, creative and media details, compliance
 * results, companions and the skip texts. Nothing is derived here: each getter returns a stored
 * value, and getPodLength returns the same field as getPodCount. The field types differ in places
 * from AdImpressionEvent and AdViewableImpressionEvent, so values cannot be copied between those
 * events without conversion.
 */
package player.events;

import app.sdk.api.model.data.ads.AdTiming;
import app.sdk.api.model.events.AdBreakSchedule;
import app.sdk.core.json.Companion;
import player.AdsManager2;
import player.playlist.model.ExternalText;
import sdk.api.media.core.models.ads.AdClient;

import java.util.List;

/**
 * The metadata of the ad about to play (an ad meta event).
 */
public final class AdMetaEvent extends PlayerEvent {

    private final AdClient client;
    private final String adBreakId;
    private final String adPlayId;
    private final String offset;
    private final String id;
    private final String tag;
    private final AdTiming timing;
    /**
     * sequence, podIndex and podCount are three adjacent int parameters, so passing them in
     * swapped order compiles silently.
     */
    private final int sequence;
    private final int podIndex;
    private final int podCount;
    private final String adSystem;
    /**
     * A primitive int, so unlike AdImpressionEvent's Integer it can never be null.
     */
    private final int skipOffset;
    /**
     * An AdBreakSchedule, a different type from the AdSchedule that AdViewableImpressionEvent
     * parses.
     */
    private final AdBreakSchedule adSchedule;
    private final String adTitle;
    private final String description;
    private final String adId;
    private final String creativeId;
    private final String creativeAdId;
    /**
     * A Boolean, so it can be null; unboxing a null value to a boolean throws a
     * NullPointerException.
     */
    private final Boolean conditionalAdOptOut;
    /**
     * An int here, while AdImpressionEvent holds the VAST version as a String.
     */
    private final int vastVersion;
    private final String clickThroughUrl;
    private final String linear;
    /**
     * A Boolean, so it can be null; unboxing a null value to a boolean throws a
     * NullPointerException.
     */
    private final Boolean mediaFileCompliance;
    private final String[] nonComplianceReasons;
    private final ExternalText mediaFile;
    /**
     * A boolean here, while AdViewableImpressionEvent holds viewable as an int.
     */
    private final boolean viewable;
    private final String creativeType;
    private final String[] categories;
    private final String adMessage;
    /**
     * Also carried on its own by AdCompanionsEvent.
     */
    private final List<Companion> companions;
    private final String skipMessage;
    private final String skipText;
    private final String type;
    private final String universalAdIdRegistry;
    private final String universalAdIdValue;

    /**
     * Takes 36 positional arguments with long runs of the same type, such as tag, offset and id
     * among the Strings, so passing two in swapped order compiles and fills the wrong fields.
     */
    public AdMetaEvent(AdsManager2 player, AdClient client, String adBreakId, String adPlayId, String offset,
                               String id, String tag, AdTiming timing, int sequence, int podIndex, int podCount,
                               String adSystem, int skipOffset, AdBreakSchedule adSchedule, String adTitle,
                               String description, String adId, String creativeId, String creativeAdId,
                               Boolean conditionalAdOptOut, int vastVersion, String clickThroughUrl, String linear,
                               Boolean mediaFileCompliance, String[] nonComplianceReasons, ExternalText mediaFile,
                               boolean viewable, String creativeType, String[] categories, String adMessage,
                               List<Companion> companions, String skipMessage, String skipText, String type,
                               String universalAdIdRegistry, String universalAdIdValue) {
        super(player);
        this.client = client;
        this.adBreakId = adBreakId;
        this.adPlayId = adPlayId;
        this.offset = offset;
        this.id = id;
        this.tag = tag;
        this.timing = timing;
        this.sequence = sequence;
        this.podIndex = podIndex;
        this.podCount = podCount;
        this.adSystem = adSystem;
        this.skipOffset = skipOffset;
        this.adSchedule = adSchedule;
        this.adTitle = adTitle;
        this.description = description;
        this.adId = adId;
        this.creativeId = creativeId;
        this.creativeAdId = creativeAdId;
        this.conditionalAdOptOut = conditionalAdOptOut;
        this.vastVersion = vastVersion;
        this.clickThroughUrl = clickThroughUrl;
        this.linear = linear;
        this.mediaFileCompliance = mediaFileCompliance;
        this.nonComplianceReasons = nonComplianceReasons;
        this.mediaFile = mediaFile;
        this.viewable = viewable;
        this.creativeType = creativeType;
        this.categories = categories;
        this.adMessage = adMessage;
        this.companions = companions;
        this.skipMessage = skipMessage;
        this.skipText = skipText;
        this.type = type;
        this.universalAdIdRegistry = universalAdIdRegistry;
        this.universalAdIdValue = universalAdIdValue;
    }

    public AdClient getClient() {
        return client;
    }

    public String getAdBreakId() {
        return adBreakId;
    }

    public String getAdPlayId() {
        return adPlayId;
    }

    public String getOffset() {
        return offset;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public AdTiming getTiming() {
        return timing;
    }

    public int getSequence() {
        return sequence;
    }

    public int getPodIndex() {
        return podIndex;
    }

    public int getPodCount() {
        return podCount;
    }

    /**
     * Returns the same field as getPodCount: with podCount 3, both getters return 3.
     */
    public int getPodLength() {
        return podCount;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public int getSkipOffset() {
        return skipOffset;
    }

    public AdBreakSchedule getAdSchedule() {
        return adSchedule;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getAdId() {
        return adId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getCreativeAdId() {
        return creativeAdId;
    }

    public Boolean getConditionalAdOptOut() {
        return conditionalAdOptOut;
    }

    public int getVastVersion() {
        return vastVersion;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getLinear() {
        return linear;
    }

    public Boolean getMediaFileCompliance() {
        return mediaFileCompliance;
    }

    public String[] getNonComplianceReasons() {
        return nonComplianceReasons;
    }

    public ExternalText getMediaFile() {
        return mediaFile;
    }

    public boolean isViewable() {
        return viewable;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String[] getCategories() {
        return categories;
    }

    public String getAdMessage() {
        return adMessage;
    }

    public List<Companion> getCompanions() {
        return companions;
    }

    public String getSkipMessage() {
        return skipMessage;
    }

    public String getSkipText() {
        return skipText;
    }

    public String getType() {
        return type;
    }

    public String getUniversalAdIdRegistry() {
        return universalAdIdRegistry;
    }

    public String getUniversalAdIdValue() {
        return universalAdIdValue;
    }
}
