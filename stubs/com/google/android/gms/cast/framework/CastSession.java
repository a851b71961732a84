// Stand-in for the Cast framework's cast session: the session a session manager starts when a route
// is selected on the router.
package com.google.android.gms.cast.framework;

public final class CastSession extends Session {
    CastSession(String sessionId) {
        super(sessionId);
    }
}
