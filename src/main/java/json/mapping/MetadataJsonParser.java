/*
 * Maps MediaMetadata to and from a flat JSON object. Numeric fields are always written and read
 * back with -1 when missing; string fields are written only when non-null and read back with null
 * when missing.
 */
package json.mapping;

import player.metadata.model.MediaMetadata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes media metadata as the JSON the page is sent, and reads it back from the page's "meta"
 * events. ID3 frames are not written.
 */
public final class MetadataJsonParser {

    public MediaMetadata parse(JSONObject json) {
        // The frame rate is read as a double and narrowed back to float, which recovers the float
        // that toJson widened.
        return new MediaMetadata.Builder()
                .setVideoBitrate(json.optInt("videoBitrate", -1))
                .setFrameRate((float) json.optDouble("frameRate", -1))
                .setWidth(json.optInt("width", -1))
                .setHeight(json.optInt("height", -1))
                .setFormatId(json.optString("formatId", null))
                .setVideoMimeType(json.optString("videoMimeType", null))
                .setChannelCount(json.optInt("channelCount", -1))
                .setSampleRate(json.optInt("sampleRate", -1))
                .setAudioBitrate(json.optInt("audioBitrate", -1))
                .setLanguage(json.optString("language", null))
                .setAudioMimeType(json.optString("audioMimeType", null))
                .build();
    }

    public JSONObject toJson(MediaMetadata metadata) {
        JSONObject json = new JSONObject();
        try {
            json.put("videoBitrate", metadata.getVideoBitrate());
            // The float is widened to double, so 29.97f is written as 29.969999313354492; parse
            // narrows it back to 29.97f.
            json.put("frameRate", metadata.getFrameRate());
            json.put("width", metadata.getWidth());
            json.put("height", metadata.getHeight());
            // putOpt leaves out null strings, so parse's null fallback gives them back as null.
            json.putOpt("formatId", metadata.getFormatId());
            json.putOpt("videoMimeType", metadata.getVideoMimeType());
            json.put("channelCount", metadata.getChannelCount());
            json.put("sampleRate", metadata.getSampleRate());
            json.put("audioBitrate", metadata.getAudioBitrate());
            json.putOpt("language", metadata.getLanguage());
            json.putOpt("audioMimeType", metadata.getAudioMimeType());
        } catch (JSONException e) {
            // only a NaN or infinite frame rate is refused
            e.printStackTrace();
        }
        return json;
    }
}
