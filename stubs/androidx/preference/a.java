// Stand-in for the OM SDK's session state checks, which the project reaches under this obfuscated
// name (it is not the androidx preference library): a(session) requires a started, unfinished
// session; c(session) one that is not finished.
package androidx.preference;

import d.a.a.a.a.c.l_2;

public final class a {
    private a() {
    }

    public static void a(l_2 session) {
        if (!session.f) {
            throw new IllegalStateException("AdSession is not started");
        }
        c(session);
    }

    public static void c(l_2 session) {
        if (session.g) {
            throw new IllegalStateException("AdSession is finished");
        }
    }
}
