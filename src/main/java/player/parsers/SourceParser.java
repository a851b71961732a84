package player.parsers;

import player.playlist.model.MediaFormat;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Reads a media source as the page describes it ({"file": ..., "type": ...}); its format comes
 * from the type, else from the file's extension.
 */
public final class SourceParser {

    public Source parse(JSONObject json) {
        String file = json.optString("file", null);
        MediaFormat format = formatOf(json.optString("type", null));
        if (format == null && file != null) {
            String path = file.split("[?#]")[0];
            format = formatOf(path.substring(path.lastIndexOf('.') + 1));
        }
        return new Source(file, format);
    }

    /** null for a name no format has. */
    private static MediaFormat formatOf(String name) {
        if (name == null) {
            return null;
        }
        switch (name.toLowerCase(Locale.US)) {
            case "hls":
            case "m3u8":
                return MediaFormat.HLS;
            case "dash":
            case "mpd":
                return MediaFormat.MPD;
            case "ism":
            case "isml":
                return MediaFormat.ISM;
            case "mp4":
            case "m4v":
                return MediaFormat.MP4;
            case "aac":
            case "m4a":
                return MediaFormat.AAC;
            case "mp3":
                return MediaFormat.MP3;
            case "webm":
                return MediaFormat.WEBM;
            case "mpeg":
            case "mpg":
                return MediaFormat.MPEG;
            default:
                return null;
        }
    }

    /** A media source: its file and its format, null when not recognised. */
    public static final class Source {
        public final String file;
        private final MediaFormat format;

        Source(String file, MediaFormat format) {
            this.file = file;
            this.format = format;
        }

        public MediaFormat getFormat() {
            return format;
        }
    }
}
