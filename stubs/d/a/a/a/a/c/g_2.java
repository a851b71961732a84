// Stand-in for the OM SDK's creative type (obfuscated name).
package d.a.a.a.a.c;

public enum g_2 {
    VIDEO
}
