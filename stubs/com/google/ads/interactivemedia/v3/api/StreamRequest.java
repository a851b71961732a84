// Stand-in for the IMA SDK's stream request (dynamic ad insertion): a live stream (asset key) or a
// VOD stream (content source id and video id), with its format and ad tag parameters, from which
// the stream URL is formed on the stream server.
package com.google.ads.interactivemedia.v3.api;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

public final class StreamRequest {
    public enum StreamFormat {
        HLS,
        DASH
    }

    private final String assetKey;
    private final String contentSourceId;
    private final String videoId;
    private final String apiKey;
    private StreamFormat format = StreamFormat.HLS;
    private Map<String, String> adTagParameters;

    StreamRequest(String assetKey, String contentSourceId, String videoId, String apiKey) {
        this.assetKey = assetKey;
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
        this.apiKey = apiKey;
    }

    public void setFormat(StreamFormat format) {
        this.format = format;
    }

    public void setAdTagParameters(Map<String, String> adTagParameters) {
        this.adTagParameters = adTagParameters;
    }

    /**
     * server/live/{assetKey}/stream.m3u8 or server/vod/{contentSourceId}/{videoId}/stream.mpd, with
     * the API key and the ad tag parameters (sorted by name) as the query.
     */
    String streamUrl(String server) {
        StringBuilder url = new StringBuilder(server);
        if (assetKey != null) {
            url.append("/live/").append(Uri.encode(assetKey));
        } else {
            url.append("/vod/").append(Uri.encode(contentSourceId)).append('/')
                    .append(Uri.encode(videoId));
        }
        url.append(format == StreamFormat.DASH ? "/stream.mpd" : "/stream.m3u8");
        Map<String, String> query = new TreeMap<>();
        if (adTagParameters != null) {
            query.putAll(adTagParameters);
        }
        if (apiKey != null) {
            query.put("api-key", apiKey);
        }
        char separator = '?';
        for (Map.Entry<String, String> parameter : query.entrySet()) {
            url.append(separator).append(Uri.encode(parameter.getKey())).append('=')
                    .append(Uri.encode(parameter.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    String contentType() {
        return format == StreamFormat.DASH ? "application/dash+xml" : "application/x-mpegURL";
    }
}
