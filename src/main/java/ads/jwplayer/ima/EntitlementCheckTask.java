/*
 * Runs the ad entitlement lookup off the main thread as an AsyncTask and hands the boolean to a
 * callback once it finishes. The request URL comes from a system property or a default template,
 * with the token substituted for the #TOKEN# placeholder. The JSON reply's canPlayAds flag decides
 * the result.
 */
package ads.jwplayer.ima;

import android.os.AsyncTask;

import ads.bridge.core.util.StreamUtils;
import ads.plugins.ima.support.EntitlementsCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class EntitlementCheckTask extends AsyncTask<Void, Void, Boolean> {

    private CanPlayAdsCallback callback;
    private String token;

    public EntitlementCheckTask(final EntitlementsCache cache, final CanPlayAdsCallback callback, final String token) {
        this.callback = callback;
        this.token = token;
    }

    // Ads stay allowed unless the service answers successfully with "canPlayAds": false.
    @Override
    protected Boolean doInBackground(Void... params) {
        boolean canPlayAds = true;
        String url = System.getProperty("ads.entitlements.url", "https://entitlements.vendor.example/#TOKEN#.json");
        url = url.replace("#TOKEN#", this.token);

        HttpURLConnection conn = null;
        BufferedReader reader = null;

        try {
            final URL entitlementsUrl = new URL(url);
            conn = (HttpURLConnection) entitlementsUrl.openConnection();
            // One-second connect and read timeouts bound the wait; a timeout is an IOException and
            // leaves ads allowed.
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);

            // Any status other than 200 allows ads without reading the body.
            if (conn.getResponseCode() != 200) {
                return Boolean.TRUE;
            }

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            String nextLine;
            final StringBuilder responseBuilder = new StringBuilder();
            // Lines are joined without separators before the text is parsed as JSON.
            while ((nextLine = reader.readLine()) != null) {
                responseBuilder.append(nextLine);
            }

            final JSONObject responseJson = new JSONObject(responseBuilder.toString());
            // getBoolean throws JSONException when the key is missing or not boolean-like, which
            // is caught and leaves the default true.
            canPlayAds = responseJson.getBoolean("canPlayAds");

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(reader);
        }

        return canPlayAds;
    }

    @Override
    protected void onPostExecute(final Boolean canPlayAds) {
        // A cancelled task never calls back.
        if (!isCancelled()) {
            this.callback.onCanPlayAds(canPlayAds);
        }
    }
}
