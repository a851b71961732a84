package com.dallalor.source;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class LiveVideoPlatformView implements PlatformView {
    /**
     * Static, so getView on any instance returns the most recently created view.
     */
    static LiveVideoView currentView;

    /**
     * The activity argument is dropped, and LiveVideoView gets its Activity by casting context.
     */
    LiveVideoPlatformView(Context context, Activity activity, Map args, FirebaseAnalytics analytics) {
        currentView = new LiveVideoView(context, null, args, analytics);
    }

    @Override
    public View getView() {
        return currentView;
    }

    /**
     * Only the window state is restored. Playback and the Comscore session keep running.
     */
    @Override
    public void dispose() {
        if (currentView != null) {
            currentView.restoreWindow();
        }
    }
}
