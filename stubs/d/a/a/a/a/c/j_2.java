// Stand-in for the OM SDK's partner (obfuscated name): the integrating player's name and version.
package d.a.a.a.a.c;

public final class j_2 {
    public final String name;
    public final String version;

    public j_2(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
