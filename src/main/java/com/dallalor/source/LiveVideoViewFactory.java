package com.dallalor.source;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import h.a.b.a.p;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class LiveVideoViewFactory extends PlatformViewFactory {
    FirebaseAnalytics analytics;

    public LiveVideoViewFactory(FirebaseAnalytics analytics) {
        super(p.a_4);
        this.analytics = analytics;
    }

    /**
     * args must be a non-null Map with the creation parameters LiveVideoView expects. The view id
     * viewId is not used.
     */
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        Map map = (Map) args;
        Log.e("LABEL 1", args.toString());
        return new LiveVideoPlatformView(context, null, map, analytics);
    }

}
