package sdk.core.base.modules;

import android.webkit.WebView;

import app.player.control.PlayerControls;
import app.player.events2.PlayerController;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.SetupEventSource;

/**
 * Built with the player once its controller and controls exist; nothing is asked of it yet.
 */
public final class ModuleInitializer {

    public ModuleInitializer(WebView webView, PlayerController controller, PlayerControls controls, AdEventSource adEvents,
                             SetupEventSource setupEvents) {
    }
}
