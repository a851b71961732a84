/*
 * Holds an id with start and end times, parcelled as one JSON string with keys startTime, id and
 * endTime that CREATOR parses back.
 */
package player.playlist.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSpan implements Parcelable {
	private double startTime;
	private double endTime;
	private int id;

	public TimeSpan(int id, double startTime, double endTime) {
		this.id = id;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public double getStartTime() {
		return startTime;
	}

	public int getId() {
		return id;
	}

	public double getEndTime() {
		return endTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		JSONObject jsonObject = new JSONObject();
		try {
			// These puts throw for NaN or infinite numbers. Since endTime comes last, a NaN end
			// still leaves startTime and id in the written string.
			jsonObject.putOpt("startTime", getStartTime());
			jsonObject.putOpt("id", getId());
			jsonObject.putOpt("endTime", getEndTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		parcel.writeString(jsonObject.toString());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public final Object createFromParcel(Parcel source) {
			final TimeSpan timespan = new TimeSpan(0,0,0);
			final String jsonTimeSpan = source.readString();
			// A null string yields null rather than a time span.
			if (jsonTimeSpan != null) {
				try {
					JSONObject jsonObject = new JSONObject(jsonTimeSpan);
					// id and startTime are required and throw when missing; endTime uses
					// optDouble, which gives NaN when the key is absent.
					return new TimeSpan(jsonObject.getInt("id"), jsonObject.getDouble("startTime"), jsonObject.optDouble("endTime"));
				} catch (JSONException e) {
					e.printStackTrace();
					// a malformed payload yields an empty time span
					return timespan;
				}
			}
			return null;
		}

		public final Object[] newArray(int size) {
			return new TimeSpan[size];
		}
	};
}
