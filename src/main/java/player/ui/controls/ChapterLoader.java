/*
 * Loads chapter tracks for each playlist item over Volley and parses them into TimedCue lists. It
 * exposes that list, along with the title and active flag of the chapter that contains the
 * playback position. A playlist-item event clears the state, cancels this loader's pending
 * requests and queues one request per chapters track; each response replaces the list. Time and
 * seek events go through updateChapter, which scans the list only when the position has left the
 * current chapter. Setup clears everything.
 */
package player.ui.controls;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import player.events.listeners.SetupCallback;
import player.events.SetupCompleteEvent;
import player.events.PlaylistItemEvent;
import player.events.TimeEvent;
import player.events.SeekEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.TimeListener;
import player.events.listeners.SeekListener;
import player.track.model.MediaTrack;
import player.track.model.TrackKind;
import player.util.cue.TimedCue;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import sdk.core.base.web.events.type.SetupEventType;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChapterLoader implements SetupCallback, SeekListener,
        PlaylistItemListener, TimeListener {
    /**
     * Holds the parsed chapters for the current item; each replacement is a new list, never a
     * mutation of the old one.
     */
    public androidx.lifecycle.MutableLiveData chapters = new androidx.lifecycle.MutableLiveData(Collections.emptyList());
    public androidx.lifecycle.MutableLiveData chapterTitle = new androidx.lifecycle.MutableLiveData("");
    public androidx.lifecycle.MutableLiveData chapterActive = new androidx.lifecycle.MutableLiveData(false);
    private RequestQueue requestQueue;
    private SeekEventSource progressEvents;
    private PlaylistEventSource playlistEvents;
    private SetupEventSource setupEvents;
    private WebvttChapterParser parser;
    /**
     * The chapter the last scan found, or null; updateChapter uses it to skip scans while the
     * position stays inside it.
     */
    private TimedCue currentChapter;

    public ChapterLoader(RequestQueue requestQueue, PlaylistEventSource playlistEvents,
                         SeekEventSource progressEvents, SetupEventSource setupEvents,
                         WebvttChapterParser parser) {
        this.requestQueue = requestQueue;
        this.playlistEvents = playlistEvents;
        this.progressEvents = progressEvents;
        this.setupEvents = setupEvents;
        this.parser = parser;

        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        progressEvents.addListener(SeekEventType.TIME, this);
        progressEvents.addListener(SeekEventType.SEEK, this);
        setupEvents.addListener(SetupEventType.SETUP, this);

        // Resets to a fresh mutable list, not the immutable initial one, matching what later
        // resets store.
        chapters.setValue(new ArrayList<TimedCue>());
        currentChapter = null;
        chapterTitle.setValue("");
        chapterActive.setValue(false);
    }

    @Override
    public void onTime(TimeEvent contentTime) {
        updateChapter(contentTime.getPosition());
    }

    @Override
    public void onSeek(SeekEvent event) {
        double current = event.getPosition();
        updateChapter(current);
    }

    /**
     * Example with chapters [0,60) Intro and [60,120) Main: at 30 there is no current chapter, so
     * the scan picks Intro. At 45 the position is still inside Intro, so nothing is set. At 60 the
     * end is exclusive, so Main is chosen. At 130 no chapter matches, so the title clears.
     */
    private void updateChapter(double time) {
        List<TimedCue> chapterList = (List<TimedCue>) chapters.getValue();
        boolean hasChapters = chapterList != null && !chapterList.isEmpty();
        // Only search again once playback has left the current chapter
        boolean isOutOfRange = currentChapter == null ||
                (currentChapter != null && (time >= currentChapter.getEndTime()
                        || time < currentChapter.getTimestamp())
                );
        // With no chapters loaded, nothing runs, so the title and flag keep their last values.
        if (hasChapters && isOutOfRange) {
            for (TimedCue chapter : chapterList) {
                // The first matching chapter in list order wins if ranges overlap; the parser
                // returns the list sorted.
                if (time >= chapter.getTimestamp() && time < chapter.getEndTime()) {
                    currentChapter = chapter;
                    chapterTitle.setValue(chapter.getText());
                    chapterActive.setValue(true);
                    return;
                }
            }
            // A position in a gap between chapters, or past the last one, clears the title and the
            // active flag.
            currentChapter = null;
            chapterTitle.setValue("");
            chapterActive.setValue(false);
        }
    }

    @Override
    public void onSetup(SetupCompleteEvent event) {
        // Setup clears everything but does not cancel pending requests; only a playlist-item event
        // does that.
        chapters.setValue(new ArrayList<TimedCue>());
        currentChapter = null;
        chapterTitle.setValue("");
        chapterActive.setValue(false);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        chapters.setValue(new ArrayList<TimedCue>());
        // The previous item's requests still pending are cancelled, so they report nothing.
        requestQueue.cancelAll(this);
        currentChapter = null;
        chapterTitle.setValue("");
        chapterActive.setValue(false);

        // Every chapters track that has a file gets its own request; each success replaces the
        // whole list, so with several tracks the last response to arrive wins.
        for (MediaTrack track : (List<MediaTrack>) playlistItemEvent.getItem().getTracks()) {
            if (track.getKind() == TrackKind.CHAPTERS && track.getFile() != null) {
                String url = track.getFile();
                // Protocol-relative URLs get https so Volley receives an absolute URL.
                if (url.startsWith("//")) {
                    url = "https:" + url;
                }
                // Method 0 is Volley's GET; the tag lets cancelAll(this) drop the request when the
                // item changes.
                requestQueue.add(new StringRequest(0, url, (response) -> {
                    // The response string is turned back into UTF-8 bytes because the parser works
                    // on byte arrays.
                    List<TimedCue> cues = parser.parse(((String) response).getBytes(StandardCharsets.UTF_8));
                    chapters.setValue(cues);
                }, (error) -> {
                    // A failed load clears the list and the current chapter, so no stale title
                    // stays shown.
                    Log.e("JWPlayer", "Error loading chapter data: " + error.getLocalizedMessage());
                    chapters.setValue(new ArrayList<TimedCue>());
                    currentChapter = null;
                    chapterTitle.setValue("");
                    chapterActive.setValue(false);
                }).setTag(this));
            }
        }
    }
}
