package androidx.lifecycle;

/**
 * MutableLiveData under the short name and short method names the player's view models call it by:
 * m = setValue, e = getValue, g = observeForever, k = removeObserver. The real MutableLiveData does
 * the work.
 */
public class s<T> extends MutableLiveData<T> {
    public s() {
    }

    public s(T value) {
        super(value);
    }

    public void m(T value) {
        setValue(value);
    }

    public T e() {
        return getValue();
    }

    public void g(Observer<? super T> observer) {
        observeForever(observer);
    }

    public void k(Observer<? super T> observer) {
        removeObserver(observer);
    }
}
