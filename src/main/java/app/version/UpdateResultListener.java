package app.version;

import android.content.pm.PackageInfo;

/**
 * Update result listener used for notifying user whether
 * a new update is available or current is up to date.
 */
public interface UpdateResultListener {
    /**
     * Called after version validation.
     *
     * @param updatedVersion : Contains the result of the app version in playstore.
     * @param updatedDate : Contains the result of the app upload date in playstore.
     * @param isUpdateAvailable : Is update available?
     */
    void onResult(PackageInfo packageInfo, String updatedVersion, String updatedDate, boolean isUpdateAvailable);
}
