package media.sdk.core.analytics;

import android.app.Activity;
import android.content.Context;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleResumeObserver;

import media.sdk.core.display.DisplayInfo;
import sdk.core.base.logging.AnalyticsTracker;

/**
 * Keeps the analytics' display type current over the player's session: each time the host
 * Activity resumes (from picture in picture, another window mode, the background) it is sent
 * again.
 */
public final class SessionTracker implements LifecycleResumeObserver {
    private final Context context;
    private final AnalyticsTracker tracker;

    public SessionTracker(Context context, LifecycleEventDispatcher dispatcher, AnalyticsTracker tracker) {
        this.context = context;
        this.tracker = tracker;
        dispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
    }

    @Override
    public void onResume() {
        if (context instanceof Activity) {
            tracker.setDisplayType(DisplayInfo.DisplayType.toValue(DisplayInfo.DisplayType.fromActivity((Activity) context)));
        }
    }
}
