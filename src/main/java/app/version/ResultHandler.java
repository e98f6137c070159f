/*
 * Second stage used by AppUpdateChecker to turn an outcome into a listener call. Two methods carry
 * the store version and date, and four carry only the package.
 */
package app.version;

import android.content.pm.PackageInfo;

interface ResultHandler {
    void onUpdateAvailable(PackageInfo packageInfo, String version, String date, UpdateResultListener listener);

    void onUpToDate(PackageInfo packageInfo, String version, String date, UpdateResultListener listener);

    void onNetworkError(PackageInfo packageInfo, UpdateResultListener listener);

    void onUnknown(PackageInfo packageInfo, UpdateResultListener listener);

    void onStoreError(PackageInfo packageInfo, UpdateResultListener listener);

    void onUnpublished(PackageInfo packageInfo, UpdateResultListener listener);
}
