/*
 * Callback interface whose single method receives a PlayerHost.
 */
package app.player.events3;

import com.longtailvideo.jwplayer.player.PlayerHost;

public interface ReadyListener {

    void onReady(PlayerHost host);
}
