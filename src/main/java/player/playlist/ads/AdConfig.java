/*
 * Wraps a JSONObject and makes it Parcelable by writing it as JSON text and parsing that text back
 * in CREATOR. toJson returns the held object itself, so changes made through it show in this
 * config and in what it later writes to a parcel.
 */
package player.playlist.ads;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad settings of a playlist item, kept as the JSON they came in.
 */
public final class AdConfig implements Parcelable {

    private final JSONObject json;

    public AdConfig(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(json.toString());
    }

    public static final Parcelable.Creator<AdConfig> CREATOR = new Parcelable.Creator<AdConfig>() {
        @Override
        public AdConfig createFromParcel(Parcel source) {
            try {
                return new AdConfig(new JSONObject(source.readString()));
            } catch (JSONException e) {
                // Text that fails to parse yields null instead of an exception, so readers of the
                // parcel get a null config.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public AdConfig[] newArray(int size) {
            return new AdConfig[size];
        }
    };
}
