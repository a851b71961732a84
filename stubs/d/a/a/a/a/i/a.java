// Stand-in for the OM SDK's weak view reference (obfuscated name): the view a session watches.
package d.a.a.a.a.i;

import android.view.View;

import java.lang.ref.WeakReference;

public final class a extends WeakReference<View> {
    public a(View view) {
        super(view);
    }
}
