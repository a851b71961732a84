/*
 * Holds one quality level's numbers and label as fixed values made through the nested Builder,
 * which starts every number at -1 and the label at null. The level's constructor copies the
 * builder's fields once, so later calls on the same builder don't change a level already built.
 * The copying Builder constructor starts from an existing level, so a caller can change one field
 * and build a new level. selectedIndex returns the index field and sourceIndex returns the
 * playlist position.
 */
package app.sdk.media.api.model.quality;

/**
 * One quality level of the playing item. Its index is the level's place among the quality levels
 * (-1 while unknown); its playlist position is the index of its source track.
 */
public final class QualityLevel {

    private final int bitrate;
    private final int height;
    private final int width;
    /**
     * Set through index or setQualityIndex, which both write this same field; selectedIndex reads
     * it back.
     */
    private final int index;
    private final int playlistPosition;
    private final String label;

    /**
     * Package-private, so levels are made through Builder.build.
     */
    QualityLevel(Builder builder) {
        this.bitrate = builder.bitrate;
        this.height = builder.height;
        this.width = builder.width;
        this.index = builder.index;
        this.playlistPosition = builder.playlistPosition;
        this.label = builder.label;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getLabel() {
        return label;
    }

    public int selectedIndex() {
        return index;
    }

    public int sourceIndex() {
        return playlistPosition;
    }

    /**
     * Builds a level; numbers left unset are -1.
     */
    public static final class Builder {
        private int bitrate = -1;
        private int height = -1;
        private int width = -1;
        private int index = -1;
        private int playlistPosition = -1;
        private String label;

        public Builder() {
        }

        /**
         * Copies every field, label included, so build() right after gives an equal level; new
         * Builder(level).index(2).build() keeps bitrate, size and label and changes only the
         * index.
         */
        public Builder(QualityLevel level) {
            this.bitrate = level.bitrate;
            this.height = level.height;
            this.width = level.width;
            this.index = level.index;
            this.playlistPosition = level.playlistPosition;
            this.label = level.label;
        }

        public Builder bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder index(int index) {
            this.index = index;
            return this;
        }

        public Builder setQualityIndex(int index) {
            return index(index);
        }

        public Builder playlistPosition(int playlistPosition) {
            this.playlistPosition = playlistPosition;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public QualityLevel build() {
            return new QualityLevel(this);
        }
    }
}
