// Stand-in for the OM SDK's event owner (obfuscated name): who sends an event, the app (NATIVE) or a
// script (JAVASCRIPT).
package d.a.a.a.a.c;

public enum i_2 {
    NATIVE,
    JAVASCRIPT
}
