/*
 * Each new playlist item resets the cues and the shared cache, fetches the item's thumbnails
 * track, parses its cues and requests every distinct image they name; getThumbnail then finds the
 * cue covering a time and crops its sprite region if one is given. trackUrl is the shared state:
 * each callback compares its own URL with it and drops results belonging to an earlier item.
 * Requests go through the queue LifecycleHolder returns for the context.
 */
package app.player.images;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;

import app.player.setup.LifecycleHolder;
import player.events.PlaylistItemEvent;
import player.events.listeners.PlaylistItemListener;
import player.track.model.MediaTrack;
import player.track.model.TrackKind;
import player.ui.controls.WebvttChapterParser;
import player.util.cue.TimedCue;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.type.PlaylistEventType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Thumbnails for the chapter list: each playlist item's THUMBNAILS track is a WebVTT file whose
 * cues name an image, or a part of a sprite image ("sprite.jpg#xywh=x,y,w,h"), relative to the
 * track. getThumbnail(seconds) gives the image of the cue at that time, once fetched, else null.
 */
public final class ThumbnailLoader implements PlaylistItemListener {
    private final Context context;
    private final BitmapCache cache;
    private final WebvttChapterParser parser = new WebvttChapterParser();
    private List<TimedCue> cues = new ArrayList<>();
    /**
     * URL of the current item's thumbnails track, null when the item has none; it is also the base
     * for relative image names.
     */
    private String trackUrl;

    public ThumbnailLoader(Context context, PlaylistEventSource playlistEvents, LifecycleHolder lifecycleHolder, BitmapCache cache) {
        this.context = context;
        this.cache = cache;
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        cues = new ArrayList<>();
        // Clearing here means getThumbnail returns null for every time until the new item's images
        // arrive.
        cache.clear();
        trackUrl = null;
        for (Object entry : event.getItem().getTracks()) {
            MediaTrack track = (MediaTrack) entry;
            if (track.getKind() == TrackKind.THUMBNAILS && track.getFile() != null) {
                String url = track.getFile().startsWith("//") ? "https:" + track.getFile() : track.getFile();
                trackUrl = url;
                queue().add(new StringRequest(Request.Method.GET, url, response -> {
                    // If another item arrived while this track loaded, its response is dropped.
                    if (url.equals(trackUrl)) {
                        cues = parser.parse(response.getBytes(StandardCharsets.UTF_8));
                        fetchImages(url);
                    }
                }, error -> { }));
                // Only the first thumbnails track that has a file is used.
                return;
            }
        }
    }

    public Bitmap getThumbnail(long seconds) {
        for (TimedCue cue : cues) {
            // A cue covers [start, end): a time equal to its end falls to the next cue.
            if (seconds >= cue.getTimestamp() && seconds < cue.getEndTime()) {
                String[] parts = cue.getText().trim().split("#xywh=");
                Bitmap image = cache.get(resolve(parts[0]));
                // Null until the image is fetched; without an "#xywh=" part the whole image is
                // returned.
                if (image == null || parts.length < 2) {
                    return image;
                }
                String[] xywh = parts[1].split(",");
                // For "sprite.jpg#xywh=160,90,160,90" this crops a 160x90 region whose top-left
                // corner is at (160, 90).
                return Bitmap.createBitmap(image, Integer.parseInt(xywh[0].trim()), Integer.parseInt(xywh[1].trim()),
                        Integer.parseInt(xywh[2].trim()), Integer.parseInt(xywh[3].trim()));
            }
        }
        return null;
    }

    private void fetchImages(String url) {
        // A sprite named by many cues is requested only once.
        Set<String> requested = new HashSet<>();
        for (TimedCue cue : cues) {
            String image = resolve(cue.getText().trim().split("#xywh=")[0]);
            if (requested.add(image)) {
                queue().add(new ImageRequest(image, bitmap -> {
                    if (url.equals(trackUrl)) {
                        cache.put(image, bitmap);
                    }
                }, 0, 0, null, Bitmap.Config.ARGB_8888, error -> { }));
            }
        }
    }

    private String resolve(String image) {
        // Absolute URLs are kept as they are.
        if (image.contains("://") || trackUrl == null) {
            return image;
        }
        // A track ".../t/thumbs.vtt" and the name "a.jpg" give ".../t/a.jpg".
        return trackUrl.substring(0, trackUrl.lastIndexOf('/') + 1) + image;
    }

    private RequestQueue queue() {
        return LifecycleHolder.getInstance(context);
    }
}
