package androidx.lifecycle;

/** Observer under the short name the player's view models use for it. */
public interface t<T> extends Observer<T> {
}
