// Stand-in for the OM SDK's interaction type (obfuscated name).
package d.a.a.a.a.c.a;

public enum a {
    CLICK
}
