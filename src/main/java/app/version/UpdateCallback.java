/*
 * Receives a VersionCheckTask outcome on the main thread. onVersionChecked carries the store
 * version and date, and the other methods each signal one failure kind.
 */
package app.version;

import android.content.pm.PackageInfo;

public interface UpdateCallback {
    void onVersionChecked(PackageInfo packageInfo, String version, String date, UpdateResultListener listener);

    void onCheckNetworkError(PackageInfo packageInfo, UpdateResultListener listener);

    void onCheckUnknown(PackageInfo packageInfo, UpdateResultListener listener);

    void onCheckUnpublished(PackageInfo packageInfo, UpdateResultListener listener);

    void onCheckStoreError(PackageInfo packageInfo, UpdateResultListener listener);
}
