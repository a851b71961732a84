package app.player.setup;

import net.http.RequestCallbacks;

public final class NoOpStringCallback implements RequestCallbacks.ResultCallback {

    private NoOpStringCallback() {}

    @Override
    public final void onResult(Object response) {
        String text = (String) response;
    }

    public static final NoOpStringCallback INSTANCE = new NoOpStringCallback();
}
