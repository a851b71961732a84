package app.playback;

import java.util.concurrent.CountDownLatch;

/**
 * Runs on the handler thread. It writes result[0] before counting down, so the thread waiting on
 * the latch reads the value once await returns. The holder must be a ProviderWrapper, or the
 * cast throws.
 */
public final class WebTickDataTask implements Runnable {
    public final String[] result;
    public final JsProviderBridge.ProviderHolder holder;
    public final CountDownLatch latch;

    public WebTickDataTask(String[] result, JsProviderBridge.ProviderHolder holder, CountDownLatch latch) {
        this.result = result;
        this.holder = holder;
        this.latch = latch;
    }

    @Override
    public void run() {
        result[0] = ((ProviderWrapper) holder).provider.getWebTickData();
        latch.countDown();
    }
}
