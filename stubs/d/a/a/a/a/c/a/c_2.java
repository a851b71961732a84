// Stand-in for the OM SDK's player state (obfuscated name).
package d.a.a.a.a.c.a;

public enum c_2 {
    NORMAL,
    FULLSCREEN
}
