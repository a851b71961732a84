// Stand-in for the OM SDK's (ad measurement) entry point, under the obfuscated name the project
// calls: a(Context) activates the service and reads the device volume, b() says whether it is
// active. The stand-in measures nothing; it records what it is told (see e.e_2).
package d.a.a.a.a;

import android.content.Context;

import d.a.a.a.a.e.f_2;

public final class b_2 {
    private static boolean active;

    private b_2() {
    }

    public static void a(Context context) {
        f_2.a().read(context);
        active = true;
    }

    public static boolean b() {
        return active;
    }
}
