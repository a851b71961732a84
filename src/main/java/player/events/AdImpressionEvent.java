/*
 * Describes one ad impression in 25 final fields filled by a single constructor and read back
 * through one getter each. The fields cover the ad's identity (system, title, ids, universal ad
 * id), its creative and media file, the VAST and VMAP details, compliance results, pod position
 * and verification entries. Several of them are boxed Boolean or Integer values, so those getters
 * can return null as well as a value. Nothing is computed here; every getter returns exactly what
 * the constructor stored.
 */
package player.events;

import app.sdk.api.model.data.ads.AdTiming;
import app.sdk.api.model.data.ads.VmapInfo;
import app.sdk.api.model.tracking.verification.AdVerification;
import player.AdsManager2;
import player.playlist.model.ExternalText;
import sdk.api.media.core.models.ads.AdClient;

import java.util.List;

/**
 * An ad impression, with the details of the ad shown.
 */
public final class AdImpressionEvent extends PlayerEvent {

    private final AdTiming timing;
    private final String adSystem;
    private final String adTitle;
    private final String adId;
    private final String clickThroughUrl;
    private final AdClient client;
    private final String creativeType;
    private final String linear;
    /**
     * The media file is held as an ExternalText, not as a plain URL string.
     */
    private final ExternalText mediaFile;
    private final String tag;
    /**
     * Here the VAST version is a String, while AdMetaEvent holds it as an int.
     */
    private final String vastVersion;
    private final String wrapper;
    private final VmapInfo vmapInfo;
    private final String universalAdIdRegistry;
    private final String universalAdIdValue;
    /**
     * A Boolean rather than boolean, so it can hold null as well as true or false.
     */
    private final Boolean conditionalAdOptOut;
    /**
     * Categories and non-compliance reasons are plain String arrays, held as passed.
     */
    private final String[] categories;
    private final Boolean mediaFileCompliance;
    private final String[] nonComplianceReasons;
    private final String creativeId;
    private final String creativeAdId;
    /**
     * podCount and sequence are primitive ints, so neither can be null; they default to whatever
     * number the caller passes, including 0.
     */
    private final int podCount;
    private final int sequence;
    private final List<AdVerification> verifications;
    /**
     * An Integer, unlike the int skipOffset in AdMetaEvent and AdViewableImpressionEvent, so it
     * can be null.
     */
    private final Integer skipOffset;

    /**
     * Takes 26 positional arguments, with long runs of String parameters (adSystem, adTitle, adId,
     * clickThroughUrl), so passing two of them in swapped order compiles and fills the wrong
     * fields.
     */
    public AdImpressionEvent(AdsManager2 player, AdTiming timing, String adSystem, String adTitle, String adId,
                          String clickThroughUrl, AdClient client, String creativeType, String linear,
                          ExternalText mediaFile, String tag, String vastVersion, String wrapper,
                          VmapInfo vmapInfo, String universalAdIdRegistry, String universalAdIdValue,
                          Boolean conditionalAdOptOut, String[] categories, Boolean mediaFileCompliance,
                          String[] nonComplianceReasons, String creativeId, String creativeAdId, int podCount,
                          int sequence, List<AdVerification> verifications, Integer skipOffset) {
        super(player);
        this.timing = timing;
        this.adSystem = adSystem;
        this.adTitle = adTitle;
        this.adId = adId;
        this.clickThroughUrl = clickThroughUrl;
        this.client = client;
        this.creativeType = creativeType;
        this.linear = linear;
        this.mediaFile = mediaFile;
        this.tag = tag;
        this.vastVersion = vastVersion;
        this.wrapper = wrapper;
        this.vmapInfo = vmapInfo;
        this.universalAdIdRegistry = universalAdIdRegistry;
        this.universalAdIdValue = universalAdIdValue;
        this.conditionalAdOptOut = conditionalAdOptOut;
        this.categories = categories;
        this.mediaFileCompliance = mediaFileCompliance;
        this.nonComplianceReasons = nonComplianceReasons;
        this.creativeId = creativeId;
        this.creativeAdId = creativeAdId;
        this.podCount = podCount;
        this.sequence = sequence;
        this.verifications = verifications;
        this.skipOffset = skipOffset;
    }

    public AdTiming getTiming() {
        return timing;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdId() {
        return adId;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public AdClient getClient() {
        return client;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getLinear() {
        return linear;
    }

    public ExternalText getMediaFile() {
        return mediaFile;
    }

    public String getTag() {
        return tag;
    }

    public String getVastVersion() {
        return vastVersion;
    }

    public String getWrapper() {
        return wrapper;
    }

    public VmapInfo getVmapInfo() {
        return vmapInfo;
    }

    public String getUniversalAdIdRegistry() {
        return universalAdIdRegistry;
    }

    public String getUniversalAdIdValue() {
        return universalAdIdValue;
    }

    /**
     * Assigning this result to a boolean unboxes it and throws a NullPointerException when the
     * stored value is null.
     */
    public Boolean getConditionalAdOptOut() {
        return conditionalAdOptOut;
    }

    public String[] getCategories() {
        return categories;
    }

    /**
     * Assigning this result to a boolean unboxes it and throws a NullPointerException when the
     * stored value is null.
     */
    public Boolean getMediaFileCompliance() {
        return mediaFileCompliance;
    }

    public String[] getNonComplianceReasons() {
        return nonComplianceReasons;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getCreativeAdId() {
        return creativeAdId;
    }

    public int getPodCount() {
        return podCount;
    }

    public int getSequence() {
        return sequence;
    }

    public List<AdVerification> getVerifications() {
        return verifications;
    }

    /**
     * Assigning this result to an int unboxes it and throws a NullPointerException when the stored
     * value is null.
     */
    public Integer getSkipOffset() {
        return skipOffset;
    }
}
