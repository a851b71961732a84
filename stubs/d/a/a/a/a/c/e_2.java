// Stand-in for the OM SDK's session context (obfuscated name): the partner, the measurement script,
// the verification script resources and the custom reference data a session is made with.
package d.a.a.a.a.c;

import android.webkit.WebView;

import java.util.List;

public final class e_2 {
    public final j_2 partner;
    public final WebView webView;
    public final String script;
    public final List<k_2> verificationResources;
    public final String contentUrl;
    public final String customReferenceData;
    public final f_2 type;

    public e_2(j_2 partner, WebView webView, String script, List<k_2> verificationResources,
            String contentUrl, String customReferenceData, f_2 type) {
        this.partner = partner;
        this.webView = webView;
        this.script = script;
        this.verificationResources = verificationResources;
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
        this.type = type;
    }
}
