package app.player.setup;

import net.http.RequestCallbacks;
import net.http.RequestError;

public final class NoOpCallback implements RequestCallbacks.ErrorCallback {

    private NoOpCallback() {}

    @Override
    public final void onError(RequestError error) {

    }

    public static final NoOpCallback INSTANCE = new NoOpCallback();
}
