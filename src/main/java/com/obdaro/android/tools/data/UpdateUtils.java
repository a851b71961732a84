/*
 * Fetches a JSON list of update entries from a URL held in the settings, takes the latest version
 * of the entry whose market id is "1", and compares it with a fixed local version string.
 * getUpdateStatus blocks on the network call and passes the stream to parseUpdateInfo.
 * parseUpdateInfo fills the url and version, and sets the status through compareVersions once a
 * remote version is found. If the setting is empty or any step fails, the returned info keeps
 * status UNKNOWN.
 */
package com.obdaro.android.tools.data;

import android.content.Context;

import com.obdaro.android.mln.application.MobileLocalNews;
import com.obdaro.android.mln.content.data.UpdateData;
import com.obdaro.mlndata.network.OkNetwork;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class UpdateUtils {

    public static UpdateVersionInfo getUpdateStatus(final Context context) {
        UpdateVersionInfo info = new UpdateVersionInfo();
        // A null or empty setting skips the network call, so the caller gets the default info with
        // a null url and version.
        final String remoteVersionUrl = MobileLocalNews.getSettingRetriever().getSettingForKey("APP_UPDATE_URL").orNull();
        if (remoteVersionUrl != null && remoteVersionUrl.length() > 0) {
            try {
                // toBlocking().first() waits on the calling thread for the first stream. Any
                // error, including the wrapped IOException below, is swallowed by the empty catch,
                // so info stays the default.
                info = MobileLocalNews.getNetworkService()
                        .getUrl(remoteVersionUrl)
                        .compose(OkNetwork.AS_INPUT_STREAM)
                        .map(new Func1<InputStream, UpdateVersionInfo>() {
                            @Override
                            public UpdateVersionInfo call(final InputStream inputStream) {
                                try {
                                    UpdateVersionInfo updateVersionInfo = parseUpdateInfo(context, inputStream);
                                    inputStream.close();
                                    return updateVersionInfo;
                                } catch (IOException io) {
                                    throw new RuntimeException("Failed to parse Update Information", io);
                                }
                            }
                        })
                        .toBlocking()
                        .first();
            } catch (Throwable t) {
            }
        }
        return info;
    }

    private static UpdateVersionInfo parseUpdateInfo(Context context, InputStream is) throws JsonParseException, IOException {
        final UpdateVersionInfo info = new UpdateVersionInfo();
        String playStoreVersionRaw = null;
        try {

            Type listType = new TypeToken<ArrayList<UpdateData>>(){}.getType();
            // Any parse error, or an entry with a null market id, lands in the catch below and
            // leaves playStoreVersionRaw null.
            List<UpdateData> updates = (List<UpdateData>) DataUtils.gson().fromJson(new InputStreamReader(is), listType);
            if (updates != null && !updates.isEmpty()) {
                for (UpdateData update : updates){
                    // Each matching entry overwrites the previous one, so the last match in the
                    // list wins.
                    if (update.getMarketId().equals("1")) {
                        playStoreVersionRaw = update.getLatestVersion();
                    }
                }
            }
        } catch (Exception e) { /* nothing to see here */
        }

        info.url = "https://play.google.com/store/apps/details?id=com.linmedia.newstouch.wala";
        info.version = playStoreVersionRaw;

        // Without a remote version, status keeps its UNKNOWN default while the url is still set.
        if(playStoreVersionRaw != null && playStoreVersionRaw.length() > 0){
            String localVersionRaw = "4.22.0.1";
            if (localVersionRaw != null) {
                info.status = compareVersions(localVersionRaw, playStoreVersionRaw);
            }
        }
        return info;
    }

    // compares the dot-separated parts of both versions numerically, left to right
    private static UpdateStatus compareVersions(String currentVersion, String remoteVersion) {
        UpdateStatus status = null;
        // Identical strings return at once and skip the split.
        if (currentVersion.equals(remoteVersion)) {
            return UpdateStatus.UP_TO_DATE;
        }
        String[] remoteParts = remoteVersion.split("\\.");
        String[] localParts = currentVersion.split("\\.");
        int i = 0;
        // For example, remote "1.3" and local "1.2.9" are equal at index 0, and 3 > 2 at index 1
        // gives UPDATE_AVAILABLE. Remote "1.2.1" against local "1.2" runs past the local parts and
        // also gives UPDATE_AVAILABLE.
        while (i < remoteParts.length) {
            if (i > localParts.length - 1) {
                status = UpdateStatus.UPDATE_AVAILABLE;
                break;
            }
            try {
                int remoteValue = Integer.parseInt(remoteParts[i]);
                int localValue = Integer.parseInt(localParts[i]);
                if (remoteValue > localValue) {
                    status = UpdateStatus.UPDATE_AVAILABLE;
                    break;
                } else if (remoteValue < localValue) {
                    status = UpdateStatus.UP_TO_DATE;
                    break;
                }
            } catch (Exception e) {
                // A part that is not an integer, such as "1a", makes the result UNKNOWN.
                status = UpdateStatus.UNKNOWN;
                break;
            }
            ++i;
        }

        // Reached when every compared part is equal but the local version has more parts, as with
        // remote "1.2" and local "1.2.1", which counts as UP_TO_DATE.
        if(status == null){
            status = UpdateStatus.UP_TO_DATE;
        }
        return status;
    }

    public static class UpdateVersionInfo {
        public String url, version;
        /**
         * This default covers every path that never assigns status.
         */
        public UpdateStatus status = UpdateStatus.UNKNOWN;
    }

    public enum UpdateStatus {
        UPDATE_AVAILABLE,
        UP_TO_DATE,
        UNKNOWN
    }

}
