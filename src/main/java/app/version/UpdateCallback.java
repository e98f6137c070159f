package app.version;

import android.content.pm.PackageInfo;

/**
 * Receives VersionCheckTask outcomes on the main thread, one method per result code.
 */
public interface UpdateCallback {
    void onVersionChecked(PackageInfo packageInfo, String version, String date, UpdateResultListener listener);

    void onNetworkError2(PackageInfo packageInfo, UpdateResultListener listener);

    void onUnknown2(PackageInfo packageInfo, UpdateResultListener listener);

    void onUnpublished2(PackageInfo packageInfo, UpdateResultListener listener);

    void onStoreError2(PackageInfo packageInfo, UpdateResultListener listener);
}
