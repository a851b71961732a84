// Stand-in for the IMA SDK's manager base (ads manager and stream manager): keeps the event and
// error listeners and the current ad, polls on the main looper while it has something to follow,
// and sends the quartile events of the ad playing.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseManager {
    /** How often a manager polls its player while it follows playback. */
    static final long POLL_MS = 200L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            onPoll();
            handler.removeCallbacks(this);
            if (polling) {
                handler.postDelayed(this, POLL_MS);
            }
        }
    };
    private boolean polling;
    /** Quartile events sent for the current ad. */
    private int quartiles;
    private Ad currentAd;

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public abstract void init();

    public abstract void destroy();

    public Ad getCurrentAd() {
        return currentAd;
    }

    /** Called every POLL_MS while polling is on. */
    abstract void onPoll();

    final void setPolling(boolean on) {
        polling = on;
        handler.removeCallbacks(poll);
        if (on) {
            handler.postDelayed(poll, POLL_MS);
        }
    }

    /** Makes ad the current one, with none of its quartiles sent yet. */
    final void setCurrentAd(Ad ad) {
        currentAd = ad;
        quartiles = 0;
    }

    final void fire(AdEvent.AdEventType type, Ad ad) {
        Event event = new Event(type, ad);
        for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onAdEvent(event);
        }
    }

    final void fireError(AdError.AdErrorCode code, String message) {
        AdErrorEvent event = new AdErrorEvent(new AdError(code, message));
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
            listener.onAdError(event);
        }
    }

    /** Sends each quartile of the ad once, as the position passes it. */
    final void progress(Ad ad, double position, double duration) {
        while (duration > 0 && quartiles < 3 && position >= duration * (quartiles + 1) / 4) {
            quartiles++;
            fire(quartiles == 1 ? AdEvent.AdEventType.FIRST_QUARTILE
                    : quartiles == 2 ? AdEvent.AdEventType.MIDPOINT
                    : AdEvent.AdEventType.THIRD_QUARTILE, ad);
        }
    }

    private static final class Event implements AdEvent {
        private final AdEventType type;
        private final Ad ad;

        Event(AdEventType type, Ad ad) {
            this.type = type;
            this.ad = ad;
        }

        @Override
        public AdEventType getType() {
            return type;
        }

        @Override
        public Ad getAd() {
            return ad;
        }

        @Override
        public Map<String, String> getAdData() {
            return null;
        }
    }
}
