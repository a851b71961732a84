// Stand-in for the IMA SDK's stream manager (dynamic ad insertion): hands the stream URL to the
// app's VideoStreamPlayer, keeps the stream's cue points (read from the stream's playlist), and
// follows the player's stream time to send the ad break events of each cue point once. The break
// events (AD_BREAK_STARTED, AD_BREAK_ENDED) belong to no single ad and carry none. The timed text the
// player finds in the stream (ID3, event messages) is kept in userTexts.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamManager extends BaseManager {
    private final String streamUrl;
    private final String contentType;
    private final List<CuePoint> cuePoints;
    private final VideoStreamPlayer player;
    /** The timed texts the player told of, in order. */
    public final List<String> userTexts = new ArrayList<>();
    private final VideoStreamPlayer.VideoStreamPlayerCallback callback = userTexts::add;
    private CuePoint currentCue;

    StreamManager(String streamUrl, String contentType, List<CuePoint> cuePoints,
            VideoStreamPlayer player) {
        this.streamUrl = streamUrl;
        this.contentType = contentType;
        this.cuePoints = cuePoints;
        this.player = player;
    }

    /**
     * The cue points of an HLS playlist: each #EXT-X-CUE-OUT:&lt;seconds&gt; (or DURATION=&lt;seconds&gt;)
     * starts a break at the time of the segments before it.
     */
    static List<CuePoint> readCuePoints(String playlist) {
        List<CuePoint> cues = new ArrayList<>();
        double time = 0;
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                time += Double.parseDouble(line.substring(8).split(",")[0]);
            } else if (line.startsWith("#EXT-X-CUE-OUT:")) {
                String duration = line.substring(15).replace("DURATION=", "").split(",")[0];
                cues.add(new CuePoint(time, time + Double.parseDouble(duration)));
            }
        }
        return cues;
    }

    /**
     * Listens to the player's timed text and loads the stream on it, then sends LOADED and, if it
     * has any, CUEPOINTS_CHANGED.
     */
    @Override
    public void init() {
        player.addCallback(callback);
        player.loadUrl(streamUrl, new ArrayList<>());
        fire(AdEvent.AdEventType.LOADED, null);
        if (!cuePoints.isEmpty()) {
            fire(AdEvent.AdEventType.CUEPOINTS_CHANGED, null);
        }
        setPolling(true);
    }

    @Override
    public void destroy() {
        setPolling(false);
        player.removeCallback(callback);
        currentCue = null;
        setCurrentAd(null);
    }

    public List<CuePoint> getCuePoints() {
        return Collections.unmodifiableList(cuePoints);
    }

    /** The latest cue point that starts before the given stream time (whole seconds), or null. */
    public CuePoint getPreviousCuePointForStreamTime(int streamTime) {
        CuePoint previous = null;
        for (CuePoint cue : cuePoints) {
            if (cue.getStartTime() < streamTime
                    && (previous == null || cue.getStartTime() > previous.getStartTime())) {
                previous = cue;
            }
        }
        return previous;
    }

    @Override
    void onPoll() {
        VideoProgressUpdate progress = player.getContentProgress();
        if (progress == VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
            return;
        }
        double time = progress.getCurrentTime();
        if (currentCue != null) {
            if (time < currentCue.getStartTime() || time >= currentCue.getEndTime()) {
                endBreak();
            } else {
                progress(getCurrentAd(), time - currentCue.getStartTime(),
                        currentCue.getEndTime() - currentCue.getStartTime());
            }
        }
        if (currentCue == null) {
            for (CuePoint cue : cuePoints) {
                if (!cue.played && time >= cue.getStartTime() && time < cue.getEndTime()) {
                    startBreak(cue);
                    break;
                }
            }
        }
    }

    private void startBreak(CuePoint cue) {
        currentCue = cue;
        double duration = cue.getEndTime() - cue.getStartTime();
        Ad ad = new Ad(String.valueOf(cuePoints.indexOf(cue) + 1), null, contentType, null, duration,
                -1, new AdPodInfo(1, 1, cue.getStartTime()), null, null);
        setCurrentAd(ad);
        player.onAdBreakStarted();
        fire(AdEvent.AdEventType.AD_BREAK_STARTED, null);
        fire(AdEvent.AdEventType.STARTED, ad);
    }

    private void endBreak() {
        Ad ad = getCurrentAd();
        currentCue.played = true;
        currentCue = null;
        fire(AdEvent.AdEventType.COMPLETED, ad);
        player.onAdBreakEnded();
        fire(AdEvent.AdEventType.AD_BREAK_ENDED, null);
        setCurrentAd(null);
    }
}
