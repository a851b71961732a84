// Stand-in for the OM SDK's per-session publisher (obfuscated name): holds the session's ad events
// (b) and media events (c), its state (d_4) and when the ad view was set (e). a_4 would hold the
// measurement script's WebView; the stand-in runs no script, so it holds none.
package d.a.a.a.a.j;

public final class a {
    public enum a_2 {
        AD_STATE_IDLE
    }

    public d.a.a.a.a.i.a a_4 = new d.a.a.a.a.i.a(null);
    public d.a.a.a.a.c.b_2 b;
    public d.a.a.a.a.c.a.b_2 c;
    public a_2 d_4;
    public long e;
}
