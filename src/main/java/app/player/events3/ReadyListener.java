package app.player.events3;

import com.longtailvideo.jwplayer.player.m_2;

public interface ReadyListener {

    /**
     * Called with the host object when it reports that it is ready.
     */
    void onReady(m_2 host);
}
