/*
 * Saves the Activity's requested orientation when fullscreen starts, then requests sensor
 * landscape; when fullscreen ends it requests the saved value again.
 */
package com.jwplayer.pub.api.fullscreen.delegates;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

/** Turns the Activity to landscape in fullscreen and back to its own orientation on exit. */
public final class DeviceOrientationDelegate {
    private final Activity activity;
    /**
     * Starts as unspecified, so an exit without an earlier enter requests
     * SCREEN_ORIENTATION_UNSPECIFIED.
     */
    private int previousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public DeviceOrientationDelegate(Activity activity, Lifecycle lifecycle, Handler handler) {
        this.activity = activity;
    }

    public final void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            previousOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(previousOrientation);
        }
    }
}
