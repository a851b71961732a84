/*
 * Collects, in one static call, what the page's analytics are told of the app and the device: the
 * app's label and package, the API level as a string, a fixed platform value and three setting
 * flags. Each value is read when create runs, so a later settings change is not reflected.
 */
package sdk.core.base.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;

/**
 * Reads the app's name and package and the device's accessibility settings.
 */
public final class AppInfoProvider {

    private AppInfoProvider() {
    }

    public static AppInfo create(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // A missing service comes back as null; the null checks below turn that into false instead
        // of throwing.
        AccessibilityManager accessibility = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        CaptioningManager captioning = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        return new AppInfo(
                String.valueOf(info.loadLabel(context.getPackageManager())),
                context.getPackageName(),
                String.valueOf(Build.VERSION.SDK_INT),
                "android",
                accessibility != null && accessibility.isTouchExplorationEnabled(),
                captioning != null && captioning.isEnabled(),
                (info.flags & ApplicationInfo.FLAG_HARDWARE_ACCELERATED) != 0);
    }
}
