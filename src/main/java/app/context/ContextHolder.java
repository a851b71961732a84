/*
 * Holds a context through a weak reference, so holding it does not keep the context alive.
 */
package app.context;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContextHolder {
  public final WeakReference context;

  public ContextHolder(Context context) {
    this.context = new WeakReference(context);
  }
}
