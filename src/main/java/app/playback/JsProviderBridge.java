/*
 * Exposes a MediaProvider to the WebView's JavaScript and moves every call onto the handler's
 * thread. The constructor posts a ProviderInterfaceRegistrar, so JavaScript can reach the bridge
 * only after that task has run on the handler. Commands are posted and return at once.
 * Player-reading getters go through read, which posts a FutureTask and blocks on it.
 * getWebTickData does the same with a latch, a ProviderWrapper and a WebTickDataTask. Because of
 * this blocking, these getters must not be called from the handler's own thread, or the wait never
 * ends.
 */
package app.playback;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.player.JwPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The provider as seen from JavaScript. Commands are posted to the handler, so the provider runs
 * them on the handler's thread in posting order and the JS call returns at once. Getters other
 * than those that read the player (which wait for the handler) read the provider on the JS thread.
 */
public final class JsProviderBridge implements MediaProvider {
    private final Handler handler;
    private final MediaProvider provider;

    /**
     * Called with the index that sets the JS interface name, so two bridges with the same index
     * would take the same name in one WebView.
     */
    public JsProviderBridge(Handler handler, MediaProvider provider, int index, WebView webView) {
        this.handler = handler;
        this.provider = provider;
        // register the JS interface through the handler
        handler.post(new ProviderInterfaceRegistrar(this, webView, index));
    }

    @Override
    public final JwPlayer getPlayer() {
        // Returns null and does not forward to the wrapped provider.
        return null;
    }

    @Override
    @JavascriptInterface
    public final String getAudioTracks() {
        return provider.getAudioTracks();
    }

    @Override
    @JavascriptInterface
    public final int getBufferPercentage() {
        // Blocks the JS thread until the handler thread has run the getter. A getter that throws
        // surfaces here as an IllegalStateException.
        return read(provider::getBufferPercentage);
    }

    @Override
    @JavascriptInterface
    public final int getCurrentAudioTrack() {
        return provider.getCurrentAudioTrack();
    }

    @Override
    @JavascriptInterface
    public final float getCurrentPositionJS() {
        return read(provider::getCurrentPositionJS);
    }

    @Override
    @JavascriptInterface
    public final float getDurationJS() {
        return read(provider::getDurationJS);
    }

    @Override
    @JavascriptInterface
    public final float getPositionJS() {
        return read(provider::getPositionJS);
    }

    @Override
    @JavascriptInterface
    public final String getProviderId() {
        return provider.getProviderId();
    }

    @Override
    @JavascriptInterface
    public final String getQualityLevels() {
        return provider.getQualityLevels();
    }

    @Override
    @JavascriptInterface
    public final int getTickInterval() {
        return provider.getTickInterval();
    }

    @Override
    @JavascriptInterface
    public final String getWebTickData() {
        // the getter method needs a synchronous bridge
        ProviderHolder holder = new ProviderWrapper(provider);
        // block the calling thread until the handler thread has the result
        String[] result = new String[1];
        // A count of one is enough: the task counts down once, after it has written result[0].
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(new WebTickDataTask(result, holder, latch));
        try {
            // If the thread is interrupted, the trace is printed and result[0] is returned as it
            // stands, which is null when the task has not run yet.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    @Override
    @JavascriptInterface
    public final void init(String playlistItemJson, String providerId, int index) {
        // Like the other commands this returns before init runs; commands posted later from
        // JavaScript run after it, in posting order.
        handler.post(() -> provider.init(playlistItemJson, providerId, index));
    }

    @Override
    @JavascriptInterface
    public final boolean isAudioFile() {
        return read(provider::isAudioFile);
    }

    @Override
    @JavascriptInterface
    public final void load() {
        handler.post(() -> provider.load());
    }

    @Override
    @JavascriptInterface
    public final void mute(boolean isMuted) {
        handler.post(() -> provider.mute(isMuted));
    }

    @Override
    @JavascriptInterface
    public final void pause() {
        handler.post(provider::pause);
    }

    @Override
    @JavascriptInterface
    public final void play() {
        handler.post(provider::play);
    }

    @Override
    @JavascriptInterface
    public final void seek(float seconds) {
        handler.post(() -> provider.seek(seconds));
    }

    @Override
    @JavascriptInterface
    public final void setCurrentAudioTrack(int index) {
        handler.post(() -> provider.setCurrentAudioTrack(index));
    }

    @Override
    @JavascriptInterface
    public final void setCurrentQuality(int index) {
        handler.post(() -> provider.setCurrentQuality(index));
    }

    @Override
    @JavascriptInterface
    public final void setPlaybackRate(float rate) {
        handler.post(() -> provider.setPlaybackRate(rate));
    }

    @Override
    @JavascriptInterface
    public final void setProviderId(String id) {
        handler.post(() -> provider.setProviderId(id));
    }

    @Override
    @JavascriptInterface
    public final void setSource(String url, String format, String playlistItemJson, float startTime, boolean preload, float playbackRate) {
        handler.post(() -> provider.setSource(url, format, playlistItemJson, startTime, preload, playbackRate));
    }

    @Override
    @JavascriptInterface
    public final void setSubtitlesTrack(int index) {
        handler.post(() -> provider.setSubtitlesTrack(index));
    }

    @Override
    @JavascriptInterface
    public final void stop() {
        handler.post(provider::stop);
    }

    @Override
    @JavascriptInterface
    public final boolean supports(String format) {
        return provider.supports(format);
    }

    @Override
    @JavascriptInterface
    public final void volume(float level) {
        handler.post(() -> provider.volume(level));
    }

    @Override
    @JavascriptInterface
    public final void destroy() {
        handler.post(provider::destroy);
    }

    /** Reads the provider on the handler's thread, the player's own, and waits for the value. */
    private <T> T read(Callable<T> getter) {
        // FutureTask is Runnable, so it can be posted to the handler directly, and get then waits
        // for the value or the getter's exception.
        FutureTask<T> task = new FutureTask<>(getter);
        handler.post(task);
        try {
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            // Both interruption and a getter failure become an unchecked IllegalStateException,
            // with the original exception as its cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Has no members; its only role is as the parameter type that WebTickDataTask receives.
     */
    interface ProviderHolder {}
}
