// Stand-in for the OM SDK's session context type (obfuscated name).
package d.a.a.a.a.c;

public enum f_2 {
    NATIVE
}
