package app.player.core.api.config;

import java.util.List;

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
    private final boolean muted;
    private final boolean autoPlay;

    private PlayerConfig(Builder builder) {
        playlist = builder.playlist;
        startIndex = builder.startIndex;
        uiConfig = builder.uiConfig;
        useTextureView = builder.useTextureView;
        stretching = builder.stretching;
        advertisingConfig = builder.advertisingConfig;
        muted = builder.muted;
        autoPlay = builder.autoPlay;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * The control bar setting the UI config last took in (see {@link UiConfig#update()}).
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
}
