package com.dallalor.source;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class LiveVideoPlatformView implements PlatformView {
    /**
     * Each platform view returns and disposes its own view.
     */
    LiveVideoView currentView;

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
     * Restores the window state, stops playback and ends the Comscore session.
     */
    @Override
    public void dispose() {
        if (currentView != null) {
            currentView.restoreWindow();
            currentView.stopPlayback();
            LiveVideoView.endSession();
            currentView = null;
        }
    }
}
