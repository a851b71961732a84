// Stand-in for the IMA SDK's content progress source, which an ads manager polls to start mid-roll
// breaks when the content reaches them.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
