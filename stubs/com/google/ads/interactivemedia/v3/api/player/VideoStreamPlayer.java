// Stand-in for the IMA SDK's stream player interface (dynamic ad insertion): the app's player that a
// stream manager hands the stream URL to, polls for the stream time and tells of ad breaks.
package com.google.ads.interactivemedia.v3.api.player;

import java.util.HashMap;
import java.util.List;

public interface VideoStreamPlayer extends ContentProgressProvider {
    void loadUrl(String url, List<HashMap<String, String>> subtitles);

    void addCallback(VideoStreamPlayerCallback callback);

    void removeCallback(VideoStreamPlayerCallback callback);

    void pause();

    void resume();

    void seek(long timeMs);

    void onAdBreakStarted();

    void onAdBreakEnded();

    void onAdPeriodStarted();

    void onAdPeriodEnded();

    int getVolume();

    /** Receives the timed text (ID3 or event messages) that the player finds in the stream. */
    interface VideoStreamPlayerCallback {
        void onUserTextReceived(String userText);
    }
}
