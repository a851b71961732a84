/*
 * Each run adds one observer that passes every Boolean the model's ready data emits to
 * PlaybackViewModel.setSettingsMenuReady for the owner.
 */
package app.player.viewmodel;

import java.util.Objects;

/**
 * When run, links a PlaybackStateViewModel's ready data to its owner's settings flag.
 */
public
final class ObserveRunnable
        implements Runnable {
    public final PlaybackViewModel owner;
    public final PlaybackStateViewModel model;

    @Override
    public
    final void run() {
        PlaybackViewModel ownerRef = owner;
        PlaybackStateViewModel modelRef = model;
        // Throws a NullPointerException for a null owner before any observer is added.
        Objects.requireNonNull(ownerRef);
        // observeForever has no lifecycle owner, so the observer stays until removed, and each run
        // adds another one.
        modelRef.getReadyData().observeForever(value -> PlaybackViewModel.setSettingsMenuReady(ownerRef, (Boolean) value));
    }

    public
    ObserveRunnable(PlaybackViewModel owner, PlaybackStateViewModel model) {
        this.owner = owner;
        this.model = model;
    }
}
