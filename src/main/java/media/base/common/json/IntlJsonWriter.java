package media.base.common.json;

import android.content.Context;

import com.linmedia.newstouch.wala.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.ContextHolder;

/**
 * Writes the page's "intl" setup block: the player texts the app has resources for, under the
 * device's language (for example {"fr": {"off": "Désactivé"}}). Empty once the context is gone.
 */
public final class IntlJsonWriter {

    public JSONObject toJson(ContextHolder holder) throws JSONException {
        JSONObject intl = new JSONObject();
        Context context = (Context) holder.context.get();
        if (context != null) {
            JSONObject texts = new JSONObject();
            texts.put("off", context.getString(R.string.caption_off));
            intl.put(Locale.getDefault().getLanguage(), texts);
        }
        return intl;
    }
}
