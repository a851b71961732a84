package app.playback;

import com.longtailvideo.jwplayer.player.JwPlayer;

/**
 * Contract the JS bridge calls through. Positions and durations are in seconds; tracks and quality
 * levels are JSON strings.
 */
public interface MediaProvider {
    void destroy();

    JwPlayer getPlayer();

    String getAudioTracks(); // Json

    int getBufferPercentage();

    int getCurrentAudioTrack();

    float getCurrentPositionJS(); // in seconds

    float getDurationJS(); // in seconds

    float getPositionJS(); // in seconds

    String getProviderId();

    /**
     * @return the quality levels as a JSON array
     */
    String getQualityLevels();

    int getTickInterval();

    /**
     * These values are supplied in seconds.
     */
    String getWebTickData(); // Json

    void init(String playlistItemJson, String providerId, int index);

    /**
     * @return true if this is an audio clip
     */
    boolean isAudioFile();

    void load();

    void mute(boolean isMuted);

    void pause();

    void play();

    /**
     * The argument is in seconds.
     */
    void seek(float positionSeconds);

    void setCurrentAudioTrack(int position);

    void setCurrentQuality(int position);

    void setPlaybackRate(float rate);

    void setProviderId(String id);

    /**
     * startTime is in seconds, like the other time values here.
     */
    void setSource(String url, String format, String playlistItemJson, float startTime, boolean preload, float playbackRate);

    void setSubtitlesTrack(int selectedIndex);

    void stop();

    boolean supports(String mediaFormat);

    void volume(float level);
}
