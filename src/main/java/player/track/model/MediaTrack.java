/*
 * Holds five final fields and is built through MediaTrackBuilder, whose copying constructor
 * derives a changed track from an existing one. Equality and hashing cover all five fields, so
 * tracks with the same id, file, label, kind and default flag act as one key in maps and sets. The
 * file value is exposed under three getter names and set through two builder methods.
 */
package player.track.model;

import java.util.Objects;

/**
 * A text track of a playlist item (captions, chapters or thumbnails): id, file, label, kind and
 * whether it is the default one.
 */
public final class MediaTrack {

    private final String id;
    private final String file;
    private final String label;
    private final TrackKind kind;
    private final boolean isDefault;

    /**
     * Package-private, so outside this package tracks come from MediaTrackBuilder.build(), which
     * passes the builder's current values.
     */
    MediaTrack(MediaTrackBuilder builder) {
        this.id = builder.id;
        this.file = builder.file;
        this.label = builder.label;
        this.kind = builder.kind;
        this.isDefault = builder.isDefault;
    }

    public String getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    /**
     * getUrl and getSourceUrl return the same file value as getFile.
     */
    public String getUrl() {
        return file;
    }

    public String getSourceUrl() {
        return file;
    }

    public String getLabel() {
        return label;
    }

    public TrackKind getKind() {
        return kind;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof, so equals(null) is false.
        if (!(o instanceof MediaTrack)) {
            return false;
        }
        MediaTrack other = (MediaTrack) o;
        // Objects.equals lets two null ids, files or labels match, while kind is compared by
        // reference.
        return isDefault == other.isDefault && Objects.equals(id, other.id) && Objects.equals(file, other.file)
                && Objects.equals(label, other.label) && kind == other.kind;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal tracks always hash alike.
        return Objects.hash(id, file, label, kind, isDefault);
    }

    /**
     * Builds a track, empty or as a copy of another.
     */
    public static final class MediaTrackBuilder {
        private String id;
        private String file;
        private String label;
        private TrackKind kind;
        /**
         * A builder with no setters called yields a non-default track whose other fields are null.
         */
        private boolean isDefault;

        public MediaTrackBuilder() {
        }

        /**
         * Copies every field, so new MediaTrackBuilder(t).label("English").build() equals t except
         * for its label.
         */
        public MediaTrackBuilder(MediaTrack track) {
            this.id = track.id;
            this.file = track.file;
            this.label = track.label;
            this.kind = track.kind;
            this.isDefault = track.isDefault;
        }

        public MediaTrackBuilder id(String id) {
            this.id = id;
            return this;
        }

        public MediaTrackBuilder file(String file) {
            this.file = file;
            return this;
        }

        /**
         * Sets the same field as file(), so whichever of the two is called last wins.
         */
        public MediaTrackBuilder setUrl(String url) {
            return file(url);
        }

        public MediaTrackBuilder label(String label) {
            this.label = label;
            return this;
        }

        public MediaTrackBuilder kind(TrackKind kind) {
            this.kind = kind;
            return this;
        }

        public MediaTrackBuilder isDefault(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public MediaTrack build() {
            return new MediaTrack(this);
        }
    }
}
