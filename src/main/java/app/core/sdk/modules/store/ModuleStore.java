package app.core.sdk.modules.store;

import android.content.Context;

import com.linmedia.newstouch.wala.R;

/**
 * The caption menu's fixed labels, read from the app's strings.
 */
public final class ModuleStore {
    private final Context context;

    public ModuleStore(Context context) {
        this.context = context;
    }

    /** The label of the entry that turns captions off. */
    public String getOffLabel() {
        return context.getString(R.string.caption_off);
    }

    /** The label of a caption track that has neither label nor language. */
    public String getDefaultLabel() {
        return context.getString(R.string.caption_unknown);
    }

    /**
     * The caption choice a new player starts from when none is carried over: the off entry, so the
     * tracks' default flags decide.
     */
    public String getDefaultSource() {
        return getOffLabel();
    }
}
