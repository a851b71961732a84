/*
 * Describes one caption track (file, label, default flag, format and HTTP headers) in final fields
 * filled from the nested Builder. The Builder's setters chain, and build() hands its values to the
 * package-private constructor. For Parcel transport, writeToParcel flattens the track into a
 * single JSON string, and CREATOR turns that string back into a track with CaptionTrackParser. The
 * keys written here therefore have to match what that parser reads.
 */
package player.playlist.model;

import android.os.Parcel;
import android.os.Parcelable;

import player.parser.json.CaptionTrackParser;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptionTrack implements Parcelable {
	private final String file;
	private final String label;
	private final boolean isDefault;
	private final MediaFormat type;
	private final Map httpHeaders;

	CaptionTrack(Builder builder, byte ignored) {
		this.file = builder.file;
		this.label = builder.label;
		this.isDefault = builder.isDefault;
		this.type = builder.type;
		this.httpHeaders = builder.httpHeaders;
	}

	public String getFile() {
		return this.file;
	}

	public String getLabel() {
		return this.label;
	}

	public MediaFormat getType() {
		return this.type;
	}

	public Map getHttpHeaders() {
		return this.httpHeaders;
	}

	public boolean isDefault() {
		return this.isDefault;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		JSONObject jsonObject = new JSONObject();

		try {
			// putOpt skips null values, so a track with no file or label writes no such key, while
			// default is always written with put.
			jsonObject.putOpt("file", this.getFile());
			jsonObject.putOpt("label", this.getLabel());
			jsonObject.put("default", this.isDefault());
			MediaFormat type = this.getType();
			String formatName = null;
			if (type != null) {
				formatName = type.toString();
				formatName = formatName.toLowerCase(Locale.US);
			}

			jsonObject.putOpt("type", formatName);
			if (this.getHttpHeaders() != null) {
				// JSONObject(Map) copies the header entries into a nested object stored under the
				// httpheaders key.
				JSONObject httpHeaders = new JSONObject(this.getHttpHeaders());
				jsonObject.put("httpheaders", httpHeaders);
			} else {
				jsonObject.put("httpheaders", (Object)null);
			}
		} catch (JSONException e) {
			// A failure here is only logged, and whatever keys were added before it are still
			// written below.
			e.printStackTrace();
		}

		String jsonString = jsonObject.toString();
		// The whole track travels as one string, so CREATOR has to read exactly one string back.
		dest.writeString(jsonString);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public final Object createFromParcel(Parcel source) {
			final CaptionTrackParser jsonHelper = new CaptionTrackParser();
			final String jsonCaptionTrack = source.readString();
			final CaptionTrack.Builder builder = new Builder();
			// This empty track, built from a fresh Builder before parsing starts, is what a
			// JSONException returns.
			final CaptionTrack captionTrack = new CaptionTrack(builder, (byte) 0);

			try {
				return jsonHelper.parseJson(new JSONObject(jsonCaptionTrack));
			} catch (JSONException e) {
				e.printStackTrace();
				return captionTrack;
			}
		}

		public final Object[] newArray(int size) {
			return new CaptionTrack[size];
		}
	};

	public static class Builder {
		private String file;
		private String label;
		private boolean isDefault;
		private MediaFormat type;
		private Map httpHeaders;

		public Builder() {
		}

		public CaptionTrack.Builder setFile(String file) {
			this.file = file;
			return this;
		}

		public CaptionTrack.Builder setLabel(String label) {
			this.label = label;
			return this;
		}

		public CaptionTrack.Builder setType(MediaFormat type) {
			this.type = type;
			return this;
		}

		public CaptionTrack.Builder setHttpHeaders(Map httpHeaders) {
			this.httpHeaders = httpHeaders;
			return this;
		}

		public CaptionTrack.Builder setDefault(boolean value) {
			this.isDefault = value;
			return this;
		}

		public CaptionTrack build() {
			byte marker = 0;
			return new CaptionTrack(this, marker);
		}
	}
}
