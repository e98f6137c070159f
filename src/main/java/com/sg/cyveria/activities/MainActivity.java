/*
 * Home screen activity. On creation it schedules a delayed notification job, creates the app
 * folders, checks the store version, shows a startup interstitial, requests server ads and
 * re-offers any pending purchase. Its two rows open the sound meter or the saved recordings
 * screen, but only when the matching runtime permissions are held. Otherwise it requests them
 * under code 1111 (storage) or 2222 (storage plus microphone), and the outcome is handled in
 * onRequestPermissionsResult, or in onActivityResult after a trip to app settings. Stored
 * preference flags, read in onResume and refreshAds, decide whether the native ad and the
 * remove-ads button show, and adLoad may replace this screen with DemoActivity.
 */
package com.sg.cyveria.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.common.module.interfaces.ActivityConfig;
import app.version.AppUpdateChecker;
import app.dialog.ActionHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.sg.cyveria.R;
import com.sg.cyveria.datalayers.serverad.OnAdLoaded;
import com.sg.cyveria.notification.workmanager.NotificationWorkStart;
import com.sg.cyveria.utils.AdManager;
import com.sg.cyveria.utils.Analytics;
import com.sg.cyveria.utils.AppConfig;
import com.sg.cyveria.utils.AppUtils;
import com.sg.cyveria.utils.Dialogs;
import com.sg.cyveria.utils.PermissionDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseAdActivity implements ActivityConfig, OnAdLoaded {
    /**
     * Set in init from whether the launching intent carries the comeFromDemo extra. While true,
     * adLoad never opens DemoActivity.
     */
    boolean isComeFromDemo = false;
    /**
     * Requested by the saved-recordings row under code 1111, and checked for rationale and
     * re-requested from the storage permission dialog.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * STORAGE_PERMISSIONS plus microphone access, used by the sound meter row under code 2222. The
     * pairing of set and code must match across onClick, onActivityResult and
     * onRequestPermissionsResult.
     */
    private static final String[] RECORDING_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO"
    };

    // ----------------------------------------------------------------------
    // Life-cycle
    // ----------------------------------------------------------------------

    @BindView(R.id.tbMain)
    Toolbar tbMain;

    /**
     * Remove-ads button. onResume hides it when ads were removed or when IS_FROM_PLAY_STORE is
     * false or absent; refreshAds hides it only in the first case.
     */
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;

    /**
     * Native ad container. It is filled by AdManager.loadNativeAd only while the ad consent flag
     * is stored as true, and is collapsed with GONE otherwise.
     */
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    /**
     * Clicks on this row and the next reach onClick through the binding class.
     */
    @BindView(R.id.llSoundMeter)
    LinearLayout llSoundMeter;

    @BindView(R.id.llSavedSound)
    LinearLayout llSavedSound;


    @Override
    protected Integer getLayoutResId() {
        // Layout handed to the base class. It must contain every id that MainActivity_ViewBinding
        // requires.
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate and pads tbMain, so the views must already be bound by
        // then.
        init();
    }

    // ----------------------------------------------------------------------
    // Abstract method implementation
    // ----------------------------------------------------------------------

    @Override
    protected ActivityConfig getCompletionListener() {
        // Gives the base class this activity as its ActivityConfig listener.
        return this;
    }


    // ----------------------------------------------------------------------
    // INITIALIZATION
    // ----------------------------------------------------------------------

    private void checkPendingPurchase() {
        // The flag defaults to false, so a missing key shows nothing. Called from init and from
        // refreshAds.
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            Dialogs.showBuyAdFreeDialog(this);
        }
    }

    /**
     * For show storage permission dialog
     */
    private void showStoragePermissionDialog(int requestCode, String permissionTitle, String permissionDesc) {
        // Dismisses any current permission dialog first. Confirming passes the same request code
        // on to onStoragePermissionConfirmed, and the second action does nothing.
        PermissionDialogs.dismissDialog();
        PermissionDialogs.showCustomPermissionDialog(this, permissionTitle, permissionDesc,
                v -> onStoragePermissionConfirmed(requestCode, v),
                v -> {
                });

    }


    /**
     * For show storage and recording permission dialog
     */
    private void showStorageAndRecordingPermissionDialog(int requestCode, String permissionTitle, String permissionDesc) {
        PermissionDialogs.dismissDialog();
        // Same as the storage dialog, but confirming goes to onRecordingPermissionConfirmed.
        PermissionDialogs.showCustomPermissionDialog(this, permissionTitle, permissionDesc,
                v -> onRecordingPermissionConfirmed(requestCode, v),
                v -> {
                });

    }



    private void scheduleNotificationWork() {
        // The delay in minutes comes from AppUtils. Because enqueue is given no unique name, each
        // call to init adds its own one-time request.
        long minutesToWait = AppUtils.minutesUntilRecordingWindow();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NotificationWorkStart.class)
                .setInitialDelay(minutesToWait, TimeUnit.MINUTES)
                .build();
        WorkManager.getInstance(getApplicationContext()).enqueue(workRequest);
    }

    /**
     * For check permission and open next screen
     */

    private void openScreenWithPermission(@NonNull String intentValues,String[] permissions, int requestCode) {
        // If every permission in the set is granted, the screen opens at once. Otherwise the
        // system request is made, and its answer arrives in onRequestPermissionsResult under
        // requestCode.
        if (PermissionDialogs.hasAllPermissions(this, permissions)) {
            openSoundScreen(intentValues);
        } else {
            PermissionDialogs.dismissDialog();
            requestRuntimePermissions(permissions, requestCode);
        }
    }

    /**
     * For check Play store app version
     */

    private void checkPlayStoreVersion() {
        AppUpdateChecker appUpdateChecker = new AppUpdateChecker(this);

        // Stays null if the lookup throws, and that null is what checkVersion receives.
        PackageInfo packageInfo = null;

        // Get the package info
        try {
            packageInfo = this
                    .getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // check the version
        appUpdateChecker.checkVersion(packageInfo, (checkedPackageInfo, playStoreAppVersion, date, isUpdateAvailable) -> {

            // The checker reports back here, and the handler logs the values and may show the
            // update dialog.
            onPlayStoreInfoLoaded(checkedPackageInfo, playStoreAppVersion, date, isUpdateAvailable);

        });
    }

    @Override
    protected void onResume() {
        // Same consent check as refreshAds. Without stored consent, the ad container is hidden.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdManager.loadNativeAd(flNativeAd, true, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
        // Both checks below only ever hide ivInApp.
        boolean isRemoveAds = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
        if (isRemoveAds) {
            ivInApp.setVisibility(View.GONE);
        }
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ivInApp.setVisibility(View.GONE);
        }
        super.onResume();
    }





    /**
     * For interstitial ad show at the time of open the app
     */
    private void onStartupAdRequested() {
        showInterstitialAd();
    }

    // ----------------------------------------------------------------------
    // UI METHODS
    // ----------------------------------------------------------------------


    /**
     * Logs what the Play Store page gave and shows the update dialog when an update is available.
     *
     * @param packageInfo The installed package's info.
     * @param playStoreAppVersion The version on the Play Store.
     * @param date The Play Store date of that version.
     * @param isUpdateAvailable Whether that version is newer than the installed one.
     */
    private void onPlayStoreInfoLoaded(final PackageInfo packageInfo, String playStoreAppVersion, String date, boolean isUpdateAvailable) {

        // Logs the Play Store version, its date and whether an update is available.
        Analytics.AnalyticsLogger.log("playStoreVersion", playStoreAppVersion);
        Analytics.AnalyticsLogger.log("playStoreDate", date);
        // Concatenating with an empty string sends the boolean as the text true or false.
        Analytics.AnalyticsLogger.log("isPublish", "" + isUpdateAvailable);

        // Only an available update shows the update dialog. Its button opens the Play Store and
        // finishes this activity.
        if (isUpdateAvailable) {
            Dialogs.showAppUpdateDialog(this, playStoreAppVersion, this::exitAfterRating);
        }
    }

    private void init() {
        // Each creation runs these steps in this order: notification scheduling, reading the demo
        // extra, folder creation, status bar and toolbar padding, version check, startup
        // interstitial, server ad fetch, pending purchase check.
        scheduleNotificationWork();
        isComeFromDemo = getIntent().hasExtra("comeFromDemo");
        createAppDirectories();
        setTransparentStatusBar();
        // Top padding equals the status bar height, so the toolbar content sits below the now
        // transparent status bar.
        tbMain.setPadding(0, getStatusBarHeight(this), 0, 0);
        checkPlayStoreVersion();
        onStartupAdRequested();
        // This activity is passed as the OnAdLoaded listener, whose adLoad may redirect to
        // DemoActivity.
        fetchServerAds(this);
        checkPendingPurchase();
    }

    /**
     * For function folder creation
     */

    private void createAppDirectories() {
        // Paths come from AppConfig. mkdir creates only one level, so each call succeeds only
        // where that directory's parent already exists.
        File appDirFile = new File(AppConfig.appDirectory);
        File tempDirFile = new File(AppConfig.tempDirectory);
        File imageDirFile = new File(AppConfig.imageDirectory);

        if (!appDirFile.exists()) {
            appDirFile.mkdir();

        }
        if (!tempDirFile.exists()) {
            tempDirFile.mkdir();
        }
        if (!imageDirFile.exists()) {
            imageDirFile.mkdir();
        }
    }

    private void exitAfterRating(final View view) {
        // Button action of the update dialog: opens the store listing, then finishes this
        // activity.
        AppUtils.openPlayStore(this);
        finish();
    }


    private void openRatingPage(final View view) {
        // Action for the options dialog. Unlike exitAfterRating, it leaves this activity open.
        AppUtils.openPlayStore(this);
    }

    private void onRemoveAdsConfirmed(final View view) {
        // Starts the remove-ads purchase query once the user confirms.
        queryRemoveAdsDetails();
    }

    // ----------------------------------------------------------------------
    // BUTTON ACTION
    // ----------------------------------------------------------------------

    @OnClick({R.id.ivSetting, R.id.ivAppCenter, R.id.ivInApp, R.id.llSoundMeter, R.id.llSavedSound})
    public void onClick(@NonNull final View view) {
        // Each bound id maps to one action. The sound meter row uses RECORDING_PERMISSIONS with
        // code 2222, and the saved sound row uses STORAGE_PERMISSIONS with code 1111; the result
        // handlers switch on those same codes.
        switch (view.getId()) {

            case R.id.ivSetting:
                openSettings();
                break;

            case R.id.ivAppCenter:
                openAppCenter();
                break;

            case R.id.ivInApp:
                onInAppClicked();
                break;

            case R.id.llSoundMeter:
                openScreenWithPermission("sound_meter",RECORDING_PERMISSIONS, 2222);
                break;

            case R.id.llSavedSound:
                openScreenWithPermission("saved_sound",STORAGE_PERMISSIONS, 1111);
                break;
        }
    }

    /**
     * For handle the confirm button click of storage permission dialog
     */

    private void onStoragePermissionConfirmed(int requestCode, View v) {
        // When no rationale is due, app settings are opened with requestCode, and onActivityResult
        // checks that same code. Otherwise the storage permissions are requested again.
        if (!PermissionDialogs.shouldShowRationale(this, STORAGE_PERMISSIONS)){
            AppUtils.openAppSettings(this, requestCode);
        }else {

            PermissionDialogs.requestPermissions(this, STORAGE_PERMISSIONS, requestCode);
        }
    }

    /**
     * For handle the confirm button click of storage and recording permission dialog
     */
    private void onRecordingPermissionConfirmed(int requestCode, View v) {
        // Same branching as the storage case, but over all three recording permissions.
        if (!PermissionDialogs.shouldShowRationale(this, RECORDING_PERMISSIONS)){
            AppUtils.openAppSettings(this, requestCode);
        }else {

            PermissionDialogs.requestPermissions(this, RECORDING_PERMISSIONS, requestCode);

        }
    }

    /**
     * For open screen based on intentValue value
     */

    private void openSoundScreen(@NonNull String intentValues) {
        Intent intent;
        // Only saved_sound, in any letter case, opens SavedRecordingActivity. Any other value,
        // sound_meter included, opens RecordSoundActivity, and both receive intentValue set to
        // normalIntent.
        if (intentValues.equalsIgnoreCase("saved_sound")) {
            intent = new Intent(this, SavedRecordingActivity.class);
        } else {
            intent = new Intent(this, RecordSoundActivity.class);
        }
        intent.putExtra("intentValue", "normalIntent");
        startActivity(intent);
    }

    /**
     * For open Setting Screen
     */
    private void openSettings() {
        startActivityDefault(new Intent(this, SettingActivity.class));
    }

    private void openAppCenter() {
        // The options dialog receives openRatingPage as its action.
        ActionHelper.showOptionsDialog(this, this::openRatingPage);
    }

    /**
     * For open inApp Screen
     */
    private void onInAppClicked() {
        // The purchase confirmation is offered only with a connection. Offline, the internet
        // dialog is shown instead.
        boolean isConnected = AppUtils.isInternetConnected(this);
        if (isConnected) {
            ActionHelper.showConfirmDialog(this, this::onRemoveAdsConfirmed);
        } else {
            Dialogs.showInternetConnectionDialog(this);
        }
    }

    /**
     * For request runtime permission
     */
    public void requestRuntimePermissions(String[] permission, int requestCode) {
        // The answer comes back in onRequestPermissionsResult carrying the same requestCode.
        ActivityCompat.requestPermissions(this, permission, requestCode);
    }

    /**
     * For show interstitial ad
     */
    private void showInterstitialAd() {
        AdManager.showInterstitial(this);
    }

    // ----------------------------------------------------------------------
    // AD IMPLEMENTATION LISTENER
    // ----------------------------------------------------------------------
    @Override
    public void refreshAds() {
        // Repeats onResume's consent and remove-ads checks, with null guards on the views and
        // without the IS_FROM_PLAY_STORE check.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdManager.loadNativeAd(flNativeAd, true, this);
        } else {
            if (flNativeAd != null) {
                flNativeAd.setVisibility(View.GONE);
            }
        }
        boolean isRemoveAds = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
        if (isRemoveAds) {
            if (ivInApp != null) {
                ivInApp.setVisibility(View.GONE);
            }
        }
        checkPendingPurchase();
    }

    @Override
    public void adLoad(boolean isAdLoaded) {
        // isAdLoaded is not read. Only the stored isStatusChanged flag, and not having come from
        // the demo, decide whether this screen is replaced by DemoActivity.
        if (!isComeFromDemo && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        }
    }

    // ----------------------------------------------------------------------
    // INTERFACE METHOD IMPLEMENTATION
    // ----------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached on return from app settings. The permissions are checked again: the screen opens
        // if all are now held, and the dialog is shown again otherwise.
        switch (requestCode) {
            case 1111:
                if (PermissionDialogs.hasAllPermissions(this, STORAGE_PERMISSIONS)) {
                    openSoundScreen("saved_sound");
                } else {
                    showStoragePermissionDialog(requestCode, getString(R.string.storage_permission), getString(R.string.storage_skip_click));
                }
                break;
            case 2222:
                if (PermissionDialogs.hasAllPermissions(this, RECORDING_PERMISSIONS)) {
                    openSoundScreen("sound_meter");
                } else {
                    showStorageAndRecordingPermissionDialog(requestCode, getString(R.string.storage_and_recording_permission), getString(R.string.storage_and_Recording_skip_click));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> grantedPermissions;
        switch (requestCode) {
            case 1111:
                // Pairs each result with the permission at the same index. Example: both storage
                // permissions granted gives 2 of 2, so saved sounds open; one denial gives 1 of 2,
                // so the dialog is shown again. An empty array, as when a request is interrupted,
                // matches 0 of 0 but opens nothing because of the length check.
                grantedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i]);
                    }
                }
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openSoundScreen("saved_sound");
                    }
                } else {
                    showStoragePermissionDialog(requestCode, getString(R.string.storage_permission), getString(R.string.storage_skip_click));
                }

                break;
            case 2222:
                // Same count for three permissions: 3 of 3 opens the sound meter, and anything
                // less shows the combined dialog.
                grantedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i]);
                    }
                }
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openSoundScreen("sound_meter");
                    }
                } else {
                    showStorageAndRecordingPermissionDialog(requestCode, getString(R.string.storage_and_recording_permission), getString(R.string.storage_and_Recording_skip_click));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Opens ExitActivity without calling super, so back does not finish this activity here.
        startActivityDefault(new Intent(this, ExitActivity.class));
    }
}
