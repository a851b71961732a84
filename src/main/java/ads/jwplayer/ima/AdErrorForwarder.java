/*
 * Forwards IMA ad errors: logs the message, passes the event to the plugin's reporter when one is
 * set, then runs a script on the web player that unblocks content.
 */
package ads.jwplayer.ima;

import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

final class AdErrorForwarder implements AdErrorEvent.AdErrorListener {

    final ImaPlugin plugin;

    AdErrorForwarder(final ImaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onAdError(final AdErrorEvent event) {
        Log.e("IMADBG", "Ad Error: " + event.getError().getMessage());

        final ImaAdEventReporter reporter = this.plugin.reporter;
        if (reporter != null) {
            reporter.reportAdError(event);
        }

        this.plugin.playerBridge.load("playerInstance.plugins.imaPluginSdk.unblockContent();", true, true);
    }
}
