package sdk.core.base.logging;

import java.util.Locale;

import app.player.events2.ModuleLoader;

/**
 * Hands the page's analytics what only the device knows: how the player is displayed and the kind
 * of network connection. Each value is set on the page's player once it is ready.
 */
public final class AnalyticsTracker {
    private final ModuleLoader page;

    public AnalyticsTracker(ModuleLoader page) {
        this.page = page;
    }

    public void setDisplayType(int displayType) {
        set("displayType", displayType);
    }

    public void setConnectionType(int connectionType) {
        set("connectionType", connectionType);
    }

    private void set(String name, int value) {
        page.load(String.format(Locale.US, "playerInstance.set('%s', %d);", name, value), true, true);
    }
}
