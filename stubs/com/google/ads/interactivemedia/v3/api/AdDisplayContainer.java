// Stand-in for the IMA SDK's ad display container (client-side ads): holds the app's ad player that
// ads managers play on. The stand-in draws no ad UI, so the container view is not kept.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public final class AdDisplayContainer {
    final VideoAdPlayer player;

    AdDisplayContainer(VideoAdPlayer player) {
        this.player = player;
    }
}
