/*
 * Holds a snapshot of twelve values in final fields, and because the constructor is
 * package-private, code outside this package creates it only through Builder. Builder keeps
 * mutable copies of the same fields with their unset defaults, and build() copies them into a new
 * instance. The copying Builder constructor lets a caller change a few values while keeping the
 * rest. Neither class checks any value.
 */
package player.metadata.model;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import java.util.List;

/**
 * What is known about the playing media: the selected video and audio formats and the ID3 frames
 * last read. Numbers left unset are -1.
 */
public final class MediaMetadata {

    private final int videoBitrate;
    private final float frameRate;
    private final int width;
    private final int height;
    private final String formatId;
    private final String videoMimeType;
    private final int channelCount;
    private final int sampleRate;
    private final int audioBitrate;
    private final String language;
    private final String audioMimeType;
    /**
     * Kept by reference, so the list passed to Builder.setId3Frames is the same object
     * getId3Frames returns, and changes made to it after build() show here.
     */
    private final List<Id3Frame> id3Frames;

    /**
     * Copies each builder field once, so setter calls made later on the same builder do not change
     * this instance.
     */
    MediaMetadata(Builder builder) {
        this.videoBitrate = builder.videoBitrate;
        this.frameRate = builder.frameRate;
        this.width = builder.width;
        this.height = builder.height;
        this.formatId = builder.formatId;
        this.videoMimeType = builder.videoMimeType;
        this.channelCount = builder.channelCount;
        this.sampleRate = builder.sampleRate;
        this.audioBitrate = builder.audioBitrate;
        this.language = builder.language;
        this.audioMimeType = builder.audioMimeType;
        this.id3Frames = builder.id3Frames;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormatId() {
        return formatId;
    }

    public String getVideoMimeType() {
        return videoMimeType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public String getLanguage() {
        return language;
    }

    public String getAudioMimeType() {
        return audioMimeType;
    }

    /**
     * Null when no frames were set; the list returned is the stored one, not a copy.
     */
    public List<Id3Frame> getId3Frames() {
        return id3Frames;
    }

    /**
     * Builds metadata, empty or starting from earlier metadata.
     */
    public static final class Builder {
        /**
         * Numbers start at -1 and strings and the frame list at null, so metadata built with no
         * setters called reports every value as unset.
         */
        private int videoBitrate = -1;
        private float frameRate = -1;
        private int width = -1;
        private int height = -1;
        private String formatId;
        private String videoMimeType;
        private int channelCount = -1;
        private int sampleRate = -1;
        private int audioBitrate = -1;
        private String language;
        private String audioMimeType;
        private List<Id3Frame> id3Frames;

        public Builder() {
        }

        /**
         * Copies all twelve fields, so new Builder(old).setWidth(1280).build() differs from old
         * only in width; the frame list is shared rather than cloned, and a null argument throws
         * NullPointerException.
         */
        public Builder(MediaMetadata metadata) {
            this.videoBitrate = metadata.videoBitrate;
            this.frameRate = metadata.frameRate;
            this.width = metadata.width;
            this.height = metadata.height;
            this.formatId = metadata.formatId;
            this.videoMimeType = metadata.videoMimeType;
            this.channelCount = metadata.channelCount;
            this.sampleRate = metadata.sampleRate;
            this.audioBitrate = metadata.audioBitrate;
            this.language = metadata.language;
            this.audioMimeType = metadata.audioMimeType;
            this.id3Frames = metadata.id3Frames;
        }

        /**
         * Setters return this for chaining and accept any value, including -1 to mark a number
         * unset again.
         */
        public Builder setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder setFrameRate(float frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFormatId(String formatId) {
            this.formatId = formatId;
            return this;
        }

        public Builder setVideoMimeType(String videoMimeType) {
            this.videoMimeType = videoMimeType;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setAudioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setAudioMimeType(String audioMimeType) {
            this.audioMimeType = audioMimeType;
            return this;
        }

        public Builder setId3Frames(List<Id3Frame> id3Frames) {
            this.id3Frames = id3Frames;
            return this;
        }

        /**
         * May be called more than once; each call returns a new instance holding the builder's
         * values at that moment.
         */
        public MediaMetadata build() {
            return new MediaMetadata(this);
        }
    }
}
