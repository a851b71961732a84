// Stand-in for the OM SDK's ad session type (obfuscated name): a() starts the session, b() finishes
// it.
package d.a.a.a.a.c;

public abstract class c_2 {
    public abstract void a();

    public abstract void b();
}
