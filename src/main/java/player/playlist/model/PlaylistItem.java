/*
 * Models one playlist entry, mostly as final public fields copied from the nested Builder. The
 * Builder can also be seeded from an existing item to derive a modified copy. The constructor
 * trims external metadata to its first five entries. writeToParcel writes a JSON string from the
 * ParserProvider parser, then the ads config as a separate Parcelable. CREATOR reads both in that
 * order, parses the string, and rebuilds the item through a Builder copy with the parcelled ads
 * set.
 */
package player.playlist.model;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import player.config.AnalyticsConfig;
import player.parser.ParserProvider;
import player.parser.json.PlaylistItemParser;
import player.playlist.ads.AdConfig;
import player.playlist.advertising.schedule.AdSchedule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PlaylistItem implements Parcelable {
	public final AnalyticsConfig analytics;
	public final String description;
	public final String image;
	/**
	 * Unlike the other fields, link is not final, so it can be reassigned after build.
	 */
	public String link;
	public final String mediaId;
	public final String mediaUrl;
	public final String title;
	public final String author;
	/**
	 * Fallback that getIndex returns whenever index is null.
	 */
	private static final Integer defaultIndex = 0;
	public final List captions;
	public final List externalMetadata;
	public final List sources;
	public final List tracks;
	public final Map metadata;
	public final AdSchedule adSchedule;
	/** The item's DRM settings for the page (license server and headers), or null when unprotected. */
	public final org.json.JSONObject drmConfig;
	/** The IMA DAI stream of the item, or null when its ads are not dynamically inserted. */
	public final sdk.core.model.data.media.ads.dai.ImaDaiSettings imaDaiSettings;
	public final AdConfig ads;
	public final Double duration;
	public final Integer index;

	/**
	 * Package-private and fed only by a Builder. Fields are copied by reference, so lists and maps
	 * stay shared with the builder.
	 */
	PlaylistItem(PlaylistItem.Builder builder, byte ignored) {
		this.mediaId = builder.mediaId;
		this.title = builder.title;
		this.description = builder.description;
		this.link = builder.link;
		this.image = builder.image;
		this.mediaUrl = builder.mediaUrl;
		this.sources = builder.sources;
		this.tracks = builder.tracks;
		this.captions = builder.captions;
		this.metadata = builder.metadata;
		this.author = builder.author;
		this.adSchedule = builder.adSchedule;
		this.drmConfig = builder.drmConfig;
		this.imaDaiSettings = builder.imaDaiSettings;
		this.duration = builder.duration;
		this.index = builder.index;
		List externalMetadataList;
		// More than five entries are cut down with a warning. With seven entries, subList(0, 5)
		// keeps indices 0 to 4; null or up to five entries pass through unchanged.
		if (builder.externalMetadata != null && builder.externalMetadata.size() > 5) {
			Log.w("JWPlayer", "Only 5 External Metadata are allowed.  Ignoring any past the limit");
			// subList returns a view backed by the builder's list, not a new list.
			externalMetadataList = builder.externalMetadata.subList(0, 5);
		} else {
			externalMetadataList = builder.externalMetadata;
		}

		this.externalMetadata = externalMetadataList;
		this.ads = builder.ads;
		this.analytics = builder.analytics;
	}

	public Integer getIndex() {
		return this.index != null ? this.index : defaultIndex;
	}

	public static class Builder {
		private AnalyticsConfig analytics;
		private String description;
		private String image;
		private String link;
		private String mediaId;
		private String mediaUrl;
		private String title;
		private String author;
		private List captions;
		private List externalMetadata;
		private List sources;
		private List tracks;
		private Map metadata;
		private AdSchedule adSchedule;
		private org.json.JSONObject drmConfig;
		private sdk.core.model.data.media.ads.dai.ImaDaiSettings imaDaiSettings;
		private AdConfig ads;
		/**
		 * Primitive, unlike the item's Double field, so an item built without setDuration gets
		 * 0.0, never null.
		 */
		private double duration;
		/**
		 * Likewise, an item built without setIndex gets index 0.
		 */
		private int index;

		public Builder() {
		}

		/**
		 * Copies every field of an existing item so callers can change a few setters and build a
		 * new item; CREATOR uses it to reattach ads.
		 */
		public Builder(PlaylistItem playlistItem) {
			this.mediaId = playlistItem.mediaId;
			this.title = playlistItem.title;
			this.description = playlistItem.description;
			this.link = playlistItem.link;
			this.image = playlistItem.image;
			this.mediaUrl = playlistItem.mediaUrl;
			this.author = playlistItem.author;
			this.sources = playlistItem.sources;
			this.tracks = playlistItem.tracks;
			this.captions = playlistItem.captions;
			this.ads = playlistItem.ads;
			// Unboxes the item's Double and Integer; items produced by build() always have these
			// non-null.
			this.duration = playlistItem.duration;
			this.index = playlistItem.index;
			this.analytics = playlistItem.analytics;
			this.metadata = playlistItem.metadata;
			this.adSchedule = playlistItem.adSchedule;
			this.drmConfig = playlistItem.drmConfig;
			this.imaDaiSettings = playlistItem.imaDaiSettings;
			// The copied list may already be the five-entry view made by the constructor, so
			// building again leaves it unchanged.
			this.externalMetadata = playlistItem.externalMetadata;
		}

		public PlaylistItem.Builder setImage(String image) {
			this.image = image;
			return this;
		}

		public PlaylistItem.Builder setCaptions(List captions) {
			this.captions = captions;
			return this;
		}

		public PlaylistItem.Builder setExternalMetadata(List metadata) {
			this.externalMetadata = metadata;
			return this;
		}

		public Builder setAnalytics(AnalyticsConfig config) {
			this.analytics = config;
			return this;
		}

		public Builder setTracks(List tracks) {
			this.tracks = tracks;
			return this;
		}

		public PlaylistItem.Builder setMediaId(String mediaId) {
			this.mediaId = mediaId;
			return this;
		}

		public Builder setMediaUrl(String mediaUrl) {
			this.mediaUrl = mediaUrl;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public PlaylistItem.Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public PlaylistItem.Builder setLink(String link) {
			this.link = link;
			return this;
		}

		public PlaylistItem.Builder setSources(List sources) {
			this.sources = sources;
			return this;
		}

		public Builder setDuration(double duration) {
			this.duration = duration;
			return this;
		}

		public Builder setMetadata(Map metadata) {
			this.metadata = metadata;
			return this;
		}

		public Builder setAdSchedule(AdSchedule adSchedule) {
			this.adSchedule = adSchedule;
			return this;
		}

		@TargetApi(18)
		public Builder setAds(AdConfig ads) {
			this.ads = ads;
			return this;
		}

		public Builder setAuthor(String author) {
			this.author = author;
			return this;
		}

		public PlaylistItem.Builder setIndex(int index) {
			this.index = index;
			return this;
		}

		public Builder setDrmConfig(org.json.JSONObject drmConfig) {
			this.drmConfig = drmConfig;
			return this;
		}

		public Builder setImaDaiSettings(sdk.core.model.data.media.ads.dai.ImaDaiSettings imaDaiSettings) {
			this.imaDaiSettings = imaDaiSettings;
			return this;
		}

		public PlaylistItem build() {
			return new PlaylistItem(this, (byte) 0);
		}
	}

	public List getTracks() {
		// Never returns null: a missing list is replaced by a fresh empty ArrayList. That list is
		// not stored, so adding to it does not change the item.
		return this.tracks != null ? this.tracks : new ArrayList();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int i) {
		// Order matters: the JSON string goes first, then ads, matching the reads in CREATOR.
		parcel.writeString(ParserProvider.playlistItemParser().toJson(this).toString());
		parcel.writeParcelable(this.ads, i);
	}
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public final Object createFromParcel(Parcel source) {
			final PlaylistItemParser jsonHelper = ParserProvider.playlistItemParser();
			final String jsonPlaylistItem = source.readString();
			final PlaylistItem playlistItem;
			// Ads are read before parsing, so both values are consumed from the parcel even when
			// the JSON fails to parse.
			final AdConfig ads = source.readParcelable(AdConfig.class.getClassLoader());
			try {
				playlistItem = jsonHelper.parseJson(jsonPlaylistItem);
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON parse failure is logged, and the item comes back as null.
				return null;
			}
			// The parsed item is copied into a Builder so the parcelled ads replace the parser's
			// ads value.
			PlaylistItem.Builder builder = new PlaylistItem.Builder(playlistItem);
			builder.setAds(ads);
			return builder.build();
		}

		public final Object[] newArray(int size) {
			return new PlaylistItem[size];
		}
	};
}
