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

    /** The ad controls' pod title: the ad's place in the pod, then the pod's length. */
    public String getPodTitleFormat() {
        return context.getString(R.string.ad_pod_title_format);
    }

    /** The pod title of a break of a single ad. */
    public String getDefaultPodTitle() {
        return context.getString(R.string.ad_pod_title);
    }

    /** The countdown after the pod title, with the seconds left as its argument. */
    public String getAdCountdownFormat() {
        return context.getString(R.string.ad_countdown);
    }

    /** The skip countdown, with the seconds until the ad can be skipped as its argument. */
    public String getSkipCountdownFormat() {
        return context.getString(R.string.ad_skip_countdown);
    }

    /** The skip button once the ad can be skipped. */
    public String getSkipLabel() {
        return context.getString(R.string.ad_skip);
    }

    /** The button that opens the advertiser's page. */
    public String getLearnMoreLabel() {
        return context.getString(R.string.ad_learn_more);
    }
}
