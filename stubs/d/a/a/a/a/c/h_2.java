// Stand-in for the OM SDK's impression type (obfuscated name).
package d.a.a.a.a.c;

public enum h_2 {
    VIEWABLE
}
