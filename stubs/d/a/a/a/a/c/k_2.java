// Stand-in for the OM SDK's verification script resource (obfuscated name): a vendor's script URL,
// with its vendor key and parameters when given.
package d.a.a.a.a.c;

import java.net.URL;

public final class k_2 {
    public final String vendorKey;
    public final URL url;
    public final String parameters;

    public k_2(String vendorKey, URL url, String parameters) {
        this.vendorKey = vendorKey;
        this.url = url;
        this.parameters = parameters;
    }
}
