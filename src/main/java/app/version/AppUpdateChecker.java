/*
 * Runs a store version check and turns its outcome into an UpdateResultListener.onResult call.
 * checkVersion starts a VersionCheckTask, which reports back through UpdateCallback. This class is
 * both that callback and its own ResultHandler, so both stages run through the overrides below.
 * onVersionChecked asks VersionComparator whether the store version is newer and then picks
 * onUpdateAvailable or onUpToDate. The network, store and unpublished outcomes reach handlers that
 * report an empty version, the outcome's name in the date argument and false.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUpdateChecker implements UpdateCallback, ResultHandler {
    private Context context;
    private UpdateCallback callback;
    private ResultHandler resultHandler;

    public AppUpdateChecker(Context context) {
        this.context = context;
        // Both stages point at this same instance, so the task's callbacks and the result handling
        // share one object.
        callback = AppUpdateChecker.this;
        resultHandler = AppUpdateChecker.this;
    }

    @Override
    public void onVersionChecked(PackageInfo packageInfo, String version, String date, UpdateResultListener listener) {
        // VersionComparator returns false straight away when the store version equals the
        // installed versionName, ignoring case.
        boolean newUpdate = VersionComparator.isUpdateAvailable(context, packageInfo, version, date);
        if (newUpdate) {
            resultHandler.onUpdateAvailable(packageInfo, version, date, listener);
        } else {
            resultHandler.onUpToDate(packageInfo, version, date, listener);
        }
    }

    @Override
    public void onCheckNetworkError(PackageInfo packageInfo, UpdateResultListener listener) {
        resultHandler.onNetworkError(packageInfo, listener);
    }

    @Override
    public void onCheckUnknown(PackageInfo packageInfo, UpdateResultListener listener) {
        resultHandler.onUnknown(packageInfo, listener);
    }

    @Override
    public void onCheckUnpublished(PackageInfo packageInfo, UpdateResultListener listener) {
        resultHandler.onUnpublished(packageInfo, listener);
    }

    @Override
    public void onCheckStoreError(PackageInfo packageInfo, UpdateResultListener listener) {
        resultHandler.onStoreError(packageInfo, listener);
    }

    @Override
    public void onUpdateAvailable(PackageInfo packageInfo, String version, String date, UpdateResultListener listener) {
        listener.onResult(packageInfo, version, date, true);
    }

    @Override
    public void onUpToDate(PackageInfo packageInfo, String version, String date, UpdateResultListener listener) {
        listener.onResult(packageInfo, version, date, false);
    }

    @Override
    public void onNetworkError(PackageInfo packageInfo, UpdateResultListener listener) {
        // Listeners tell error outcomes apart only by this string in the date argument, since
        // isUpdateAvailable is false for both these and an up-to-date result.
        listener.onResult(packageInfo, "", "NetworkError", false);
    }

    @Override
    public void onUnknown(PackageInfo packageInfo, UpdateResultListener listener) {

    }

    @Override
    public void onStoreError(PackageInfo packageInfo, UpdateResultListener listener) {
        listener.onResult(packageInfo, "", "StoreError", false);
    }

    @Override
    public void onUnpublished(PackageInfo packageInfo, UpdateResultListener listener) {
        listener.onResult(packageInfo, "", "Unpublished", false);
    }

    public void checkVersion(PackageInfo packageInfo, UpdateResultListener listener) {
        // A new task is built for each call because an AsyncTask can execute only once. execute
        // gets no params, and the task derives its URL from packageInfo.
        VersionCheckTask validatorTask = new VersionCheckTask(callback, packageInfo, listener);
        validatorTask.execute();
    }
}
