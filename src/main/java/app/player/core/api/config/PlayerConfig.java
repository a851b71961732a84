package app.player.core.api.config;

import java.util.List;

import org.json.JSONObject;

import app.common.api.model.config.ControlGroup;
import app.common.api.model.config.RelatedConfig;
import app.player.core.api.config.ads.AdConfigBase;
import sdk.api.pub.player.config.ads.AdvertisingConfig;

/**
 * The player's setup: the playlist and where to start in it, the mute and autostart flags and the
 * UI config. Built with {@link Builder}; a config copied into a builder keeps every value.
 */
public final class PlayerConfig {

    public final List playlist;
    public final Integer startIndex;
    public final UiConfig uiConfig;
    /** The native video shows in a TextureView rather than a SurfaceView. */
    public final boolean useTextureView;
    /** How the native video fills its view: "uniform" (kept ratio), "fill", "exactfit" or "none". */
    public final String stretching;
    /** The ads to play, or null for none. */
    public final AdvertisingConfig advertisingConfig;
    /** The related feed to load after the playlist (see RelatedFeedController), or null. */
    public final RelatedConfig relatedConfig;
    /** The cast block of the page's setup, as the cast session gives it, or null without casting. */
    public final JSONObject castConfig;
    /** The control elements the player hides, or null for none. */
    public final ControlGroup controlGroup;
    /** The texts of the ad controls, or null for the defaults. */
    public final AdConfigBase adInfo;
    /** Seconds before the end of an item at which the next-up card shows, or null for the default. */
    public final Integer nextUpOffset;
    public final Settings settings;
    private final boolean muted;
    private final boolean autoPlay;
    private final boolean castControls;
    private final boolean castInfo;
    private final double[] playbackRates;
    private final boolean showDuration;
    private final boolean showPoster;

    private PlayerConfig(Builder builder) {
        playlist = builder.playlist;
        startIndex = builder.startIndex;
        uiConfig = builder.uiConfig;
        useTextureView = builder.useTextureView;
        stretching = builder.stretching;
        advertisingConfig = builder.advertisingConfig;
        muted = builder.muted;
        autoPlay = builder.autoPlay;
        relatedConfig = builder.relatedConfig;
        castConfig = builder.castConfig;
        controlGroup = builder.controlGroup;
        adInfo = builder.adInfo;
        nextUpOffset = builder.nextUpOffset;
        settings = builder.settings;
        castControls = builder.castControls;
        castInfo = builder.castInfo;
        playbackRates = builder.playbackRates;
        showDuration = builder.showDuration;
        showPoster = builder.showPoster;
    }

    /** The center controls offer cast buttons while casting. */
    public boolean showCastControls() {
        return castControls;
    }

    /** The center controls show what is cast to where while casting. */
    public boolean showCastInfo() {
        return castInfo;
    }

    /** The rates the playback-rate menu offers. */
    public double[] getPlaybackRates() {
        return playbackRates;
    }

    /** The overlay shows the item's duration. */
    public Boolean getDuration() {
        return showDuration;
    }

    /** The overlay shows the item's poster. */
    public Boolean getPoster() {
        return showPoster;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * The UI config's control bar setting.
     */
    public boolean isControlBarVisible() {
        return uiConfig.controlBarVisible;
    }

    public static final class Builder {
        private List playlist;
        private Integer startIndex;
        private UiConfig uiConfig = new UiConfig();
        private boolean useTextureView;
        private String stretching;
        private AdvertisingConfig advertisingConfig;
        private boolean muted;
        private boolean autoPlay;
        private RelatedConfig relatedConfig;
        private JSONObject castConfig;
        private ControlGroup controlGroup;
        private AdConfigBase adInfo;
        private Integer nextUpOffset;
        private Settings settings = new Settings(false);
        private boolean castControls = true;
        private boolean castInfo = true;
        private double[] playbackRates = {0.5, 1.0, 1.25, 1.5, 2.0};
        private boolean showDuration = true;
        private boolean showPoster = true;

        public Builder() {
        }

        public Builder(PlayerConfig config) {
            playlist = config.playlist;
            startIndex = config.startIndex;
            uiConfig = config.uiConfig;
            useTextureView = config.useTextureView;
            stretching = config.stretching;
            advertisingConfig = config.advertisingConfig;
            muted = config.muted;
            autoPlay = config.autoPlay;
            relatedConfig = config.relatedConfig;
            castConfig = config.castConfig;
            controlGroup = config.controlGroup;
            adInfo = config.adInfo;
            nextUpOffset = config.nextUpOffset;
            settings = config.settings;
            castControls = config.castControls;
            castInfo = config.castInfo;
            playbackRates = config.playbackRates;
            showDuration = config.showDuration;
            showPoster = config.showPoster;
        }

        public Builder related(RelatedConfig related) {
            this.relatedConfig = related;
            return this;
        }

        public Builder castConfig(JSONObject castConfig) {
            this.castConfig = castConfig;
            return this;
        }

        public Builder setControlGroup(ControlGroup controlGroup) {
            this.controlGroup = controlGroup;
            return this;
        }

        public Builder adInfo(AdConfigBase adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public Builder nextUpOffset(int seconds) {
            this.nextUpOffset = seconds;
            return this;
        }

        public Builder live(boolean live) {
            this.settings = new Settings(live);
            return this;
        }

        public Builder castButtons(boolean controls, boolean info) {
            this.castControls = controls;
            this.castInfo = info;
            return this;
        }

        public Builder playbackRates(double... rates) {
            this.playbackRates = rates;
            return this;
        }

        public Builder overlay(boolean showDuration, boolean showPoster) {
            this.showDuration = showDuration;
            this.showPoster = showPoster;
            return this;
        }

        public Builder playlist(List playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder startIndex(int startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public Builder mute(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder autostart(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder advertising(AdvertisingConfig advertisingConfig) {
            this.advertisingConfig = advertisingConfig;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder stretching(String stretching) {
            this.stretching = stretching;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }

    /** What the app says of the stream. */
    public static final class Settings {
        private final boolean live;

        public Settings(boolean live) {
            this.live = live;
        }

        /** The app set the stream up as live: the center controls offer no rewind or forward. */
        public boolean isLive() {
            return live;
        }
    }
}
