// Stand-in for the IMA SDK's ads manager (client-side ads): plays the ad breaks read from the ad
// document on the app's VideoAdPlayer and turns what the player reports into ad events. The
// pre-roll waits for start(); mid-rolls start when the content progress reaches them; the post-roll
// starts when the loader hears contentComplete().
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;

public final class AdsManager extends BaseManager {
    private final List<AdDocument.Break> breaks;
    private final VideoAdPlayer player;
    private final ContentProgressProvider contentProgress;
    private final VideoAdPlayer.VideoAdPlayerCallback callback = new PlayerCallback();
    /** The break loaded or playing, null while content plays. */
    private AdDocument.Break currentBreak;
    private int adIndex;
    /** The current ad has been handed to the player. */
    private boolean playing;
    private VideoProgressUpdate lastProgress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    private boolean allCompleted;
    private boolean destroyed;

    AdsManager(List<AdDocument.Break> breaks, VideoAdPlayer player,
            ContentProgressProvider contentProgress) {
        this.breaks = breaks;
        this.player = player;
        this.contentProgress = contentProgress;
    }

    /** Loads the pre-roll's first ad (LOADED), or starts following the content for mid-rolls. */
    @Override
    public void init() {
        player.addCallback(callback);
        if (breaks.get(0).offset == 0) {
            load(breaks.get(0), 0);
        }
        updatePolling();
    }

    /** Plays the loaded pre-roll. */
    public void start() {
        if (currentBreak != null && !playing && !destroyed) {
            play();
        }
    }

    public void pause() {
        if (playing) {
            player.pauseAd(getCurrentAd().mediaInfo);
        }
    }

    public void resume() {
        if (playing) {
            player.playAd(getCurrentAd().mediaInfo);
        }
    }

    /** Skips the playing ad once its skip offset is reached; other ads are not skippable. */
    public void skip() {
        Ad ad = getCurrentAd();
        if (playing && ad.skipOffset >= 0 && lastProgress.getCurrentTime() >= ad.skipOffset) {
            fire(AdEvent.AdEventType.SKIPPED, ad);
            next();
        }
    }

    public VideoProgressUpdate getAdProgress() {
        return playing ? player.getAdProgress() : VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    @Override
    public void destroy() {
        destroyed = true;
        setPolling(false);
        player.removeCallback(callback);
        player.release();
        currentBreak = null;
        playing = false;
        setCurrentAd(null);
    }

    /** The content has ended: passed mid-rolls are dropped and the post-roll plays. */
    void contentComplete() {
        if (destroyed || currentBreak != null) {
            return;
        }
        for (AdDocument.Break item : breaks) {
            if (!item.played && item.offset >= 0) {
                item.played = true;
            }
        }
        AdDocument.Break last = breaks.get(breaks.size() - 1);
        if (!last.played) {
            load(last, 0);
            play();
        } else {
            completeAll();
        }
        updatePolling();
    }

    @Override
    void onPoll() {
        if (playing) {
            progress(player.getAdProgress());
        } else if (currentBreak == null && contentProgress != null) {
            VideoProgressUpdate content = contentProgress.getContentProgress();
            for (AdDocument.Break item : breaks) {
                if (!item.played && item.offset > 0 && content.getDuration() > 0
                        && content.getCurrentTime() >= item.offset) {
                    load(item, 0);
                    play();
                    break;
                }
            }
        }
        updatePolling();
    }

    private void load(AdDocument.Break item, int index) {
        currentBreak = item;
        adIndex = index;
        playing = false;
        lastProgress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        Ad ad = item.ads.get(index);
        setCurrentAd(ad);
        player.loadAd(ad.mediaInfo, ad.getAdPodInfo());
        fire(AdEvent.AdEventType.LOADED, ad);
    }

    private void play() {
        if (adIndex == 0) {
            fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, null);
        }
        playing = true;
        player.playAd(getCurrentAd().mediaInfo);
        updatePolling();
    }

    /** Stops the ad that ended, then plays the break's next ad or hands back to the content. */
    private void next() {
        playing = false;
        player.stopAd(getCurrentAd().mediaInfo);
        if (adIndex + 1 < currentBreak.ads.size()) {
            load(currentBreak, adIndex + 1);
            play();
            return;
        }
        currentBreak.played = true;
        currentBreak = null;
        setCurrentAd(null);
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
        boolean remaining = false;
        for (AdDocument.Break item : breaks) {
            remaining |= !item.played;
        }
        if (!remaining) {
            completeAll();
        }
        updatePolling();
    }

    private void completeAll() {
        if (!allCompleted) {
            allCompleted = true;
            fire(AdEvent.AdEventType.ALL_ADS_COMPLETED, null);
        }
    }

    private void progress(VideoProgressUpdate update) {
        if (!playing || update.getDuration() <= 0) {
            return;
        }
        lastProgress = update;
        progress(getCurrentAd(), update.getCurrentTime(), update.getDuration());
    }

    /** Polls while an ad plays, or while content plays towards a mid-roll. */
    private void updatePolling() {
        boolean midRollAhead = false;
        for (AdDocument.Break item : breaks) {
            midRollAhead |= !item.played && item.offset > 0;
        }
        setPolling(!destroyed && (playing
                || (currentBreak == null && contentProgress != null && midRollAhead)));
    }

    private boolean isCurrent(AdMediaInfo info) {
        return playing && info == getCurrentAd().mediaInfo;
    }

    private final class PlayerCallback implements VideoAdPlayer.VideoAdPlayerCallback {
        @Override
        public void onPlay(AdMediaInfo info) {
            if (isCurrent(info)) {
                fire(AdEvent.AdEventType.STARTED, getCurrentAd());
            }
        }

        @Override
        public void onResume(AdMediaInfo info) {
            if (isCurrent(info)) {
                fire(AdEvent.AdEventType.RESUMED, getCurrentAd());
            }
        }

        @Override
        public void onPause(AdMediaInfo info) {
            if (isCurrent(info)) {
                fire(AdEvent.AdEventType.PAUSED, getCurrentAd());
            }
        }

        @Override
        public void onEnded(AdMediaInfo info) {
            if (isCurrent(info)) {
                fire(AdEvent.AdEventType.COMPLETED, getCurrentAd());
                next();
            }
        }

        @Override
        public void onError(AdMediaInfo info) {
            if (isCurrent(info)) {
                fireError(AdError.AdErrorCode.VIDEO_PLAY_ERROR,
                        "The ad player failed on " + info.getUrl());
                next();
            }
        }

        @Override
        public void onAdProgress(AdMediaInfo info, VideoProgressUpdate progress) {
            if (isCurrent(info)) {
                progress(progress);
            }
        }

        @Override
        public void onVolumeChanged(AdMediaInfo info, int percentage) {
            // Volume changes send no ad event here.
        }
    }
}
