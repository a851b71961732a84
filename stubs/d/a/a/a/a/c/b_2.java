// Stand-in for the OM SDK's ad events of a session (obfuscated name): a is the session.
package d.a.a.a.a.c;

public final class b_2 {
    public final l_2 a;

    public b_2(l_2 session) {
        this.a = session;
    }
}
