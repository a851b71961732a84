package com.longtailvideo.jwplayer.player;

import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.longtailvideo.jwplayer.player.tracks.CaptionTracks;

import app.core.sdk.modules.store.ModuleStore;
import app.player.events2.JsEventSender;
import app.player.util.ActivityHelper;
import app.sdk.media.api.model.quality.QualityLevel;
import sdk.api.util.json.QualityLevelSerializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selects the tracks of one player's core for the page and tells the page of them: quality
 * levels are its video tracks, audio tracks the audio tracks last loaded, captions the caption
 * menu. qualitySources holds, for each quality level in order, the index of its source track, as
 * the levels were last loaded.
 */
public class TrackController {
    public PlayerHost host;
    public final JsEventSender eventSender;
    public final String playerId;
    public final CaptionTracks captions;
    /** Set once the track lists have been loaded for the current core. */
    public boolean initialized;
    /** The audio track the page last selected, an index into the audio tracks last loaded. */
    public int audioIndex;

    public final List<Integer> qualitySources = new ArrayList<>();
    private final List<Format> audioTracks = new ArrayList<>();
    private final ModuleStore strings;
    /** The player's thread, on which the controller is called. */
    public final Handler handler;

    public TrackController(PlayerHost host, JsEventSender eventSender, String playerId, CaptionTracks captions, ModuleStore strings, Handler handler) {
        this.host = host;
        this.eventSender = eventSender;
        this.playerId = playerId;
        this.captions = captions;
        this.strings = strings;
        this.handler = handler;
    }

    /** Sends the video tracks to the page as its quality levels, one per track in order. */
    public void loadQualityLevels(List<Format> videoTracks) {
        qualitySources.clear();
        JSONArray levels = new JSONArray();
        QualityLevelSerializer serializer = new QualityLevelSerializer();
        for (int i = 0; i < videoTracks.size(); i++) {
            qualitySources.add(i);
            levels.put(serializer.toJson(level(videoTracks.get(i), i)));
        }
        eventSender.sendQualityLevels(playerId, levels);
    }

    /** Sends the audio tracks to the page, with audioIndex as the current one. */
    public void loadAudioTracks(List<Format> tracks) {
        audioTracks.clear();
        audioTracks.addAll(tracks);
        JSONArray list = new JSONArray();
        try {
            for (Format format : tracks) {
                JSONObject json = new JSONObject();
                json.put("name", format.label != null ? format.label : ActivityHelper.getLanguageLabel(format.language, strings.getDefaultLabel()));
                json.putOpt("language", format.language);
                list.put(json);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        eventSender.sendAudioTracks(playerId, list, audioIndex);
    }

    /**
     * type 0 selects a quality level (a negative index leaves the choice to the player), 1 an
     * audio track of those last loaded, 2 an entry of the caption menu.
     */
    public void select(int type, int index) {
        PlayerCore core = (PlayerCore) host;
        if (type == 0) {
            core.selectTrack(0, index >= 0 && index < qualitySources.size() ? qualitySources.get(index) : -1);
        } else if (type == 1) {
            if (index >= 0 && index < audioTracks.size()) {
                audioIndex = index;
                core.selectTrack(1, core.getTracks(1).indexOf(audioTracks.get(index)));
            }
        } else {
            captions.selectTrack(index);
        }
    }

    /**
     * The quality level made from the given source track, -1 when there is none.
     */
    public int qualityIndex(int sourceIndex) {
        return qualitySources.indexOf(sourceIndex);
    }

    /** The quality level of the core's playing video track (its videoTrackIndex), null if none. */
    public QualityLevel toQualityInfo(Format format) {
        int level = qualityIndex(((PlayerCore) host).videoTrackIndex);
        return level < 0 ? null : level(format, level);
    }

    private QualityLevel level(Format format, int index) {
        return new QualityLevel.Builder()
                .bitrate(format.bitrate)
                .width(format.width)
                .height(format.height)
                .index(index)
                .playlistPosition(qualitySources.get(index))
                .label(format.height > 0 ? format.height + "p" : format.bitrate / 1000 + " kbps")
                .build();
    }
}
