// Stand-in for the OM SDK's session registry (obfuscated name): b holds the sessions started and not
// yet finished.
package d.a.a.a.a.e;

import d.a.a.a.a.c.l_2;

import java.util.ArrayList;
import java.util.List;

public final class a {
    private static final a INSTANCE = new a();

    public final List<l_2> b = new ArrayList<>();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }
}
