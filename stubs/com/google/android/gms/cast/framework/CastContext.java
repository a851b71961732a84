// Stand-in for the Cast framework's context: one per application context, holding the session
// manager that follows that application's media router.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.media.MediaRouter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Unlike the real framework, this stub needs no options provider declared in the manifest and
 * never throws for lacking one.
 */
public final class CastContext {
    private static final Map<Context, CastContext> CONTEXTS = new WeakHashMap<>();

    private final SessionManager sessionManager;

    private CastContext(Context application) {
        sessionManager = new SessionManager(MediaRouter.getInstance(application));
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        Context application = context.getApplicationContext();
        CastContext castContext = CONTEXTS.get(application);
        if (castContext == null) {
            castContext = new CastContext(application);
            CONTEXTS.put(application, castContext);
        }
        return castContext;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
