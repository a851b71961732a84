package sdk.core.model.data.media.ads.dai;

import java.util.Map;

/**
 * The DAI stream to request: a live stream by its asset key, or a VOD stream by content source id
 * and video id, in HLS or DASH, with the API key and ad tag parameters.
 */
public final class ImaDaiSettings {

    public enum StreamFormat {
        HLS,
        DASH
    }

    private final String assetKey;
    private final String contentSourceId;
    private final String videoId;
    private final String apiKey;
    private final StreamFormat streamFormat;
    private final Map<String, String> adTagParameters;

    public ImaDaiSettings(String assetKey, String contentSourceId, String videoId, String apiKey,
            StreamFormat streamFormat, Map<String, String> adTagParameters) {
        this.assetKey = assetKey;
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
        this.apiKey = apiKey;
        this.streamFormat = streamFormat;
        this.adTagParameters = adTagParameters;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public StreamFormat getStreamFormat() {
        return streamFormat;
    }

    public Map<String, String> getAdTagParameters() {
        return adTagParameters;
    }
}
