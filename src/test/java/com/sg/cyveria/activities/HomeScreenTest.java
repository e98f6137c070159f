/*
 * Tests the home screen's paths in Robolectric: permission requests and answers, the settings and
 * license screens, the app-center dialog, the remove-ads icon and the exit screen. Each test
 * starts from openHome, which resets the app through TestSupport and waits for the home screen's
 * cached file. The test then taps views through click, which idles the main looper so that started
 * intents and dialogs are recorded before the checks. Started activities are read from
 * Robolectric's queue, so each check consumes one intent, and the order of checks matters.
 */
package com.sg.cyveria.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.common.module.storage.AppPref;
import com.sg.cyveria.R;
import com.sg.cyveria.TestSupport;
import com.sg.cyveria.utils.MediaFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/** Issue 5: the home screen's permissions, settings, app center, remove-ads and exit paths. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Permission names as plain strings; the requested-permission arrays are compared in this
     * order.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String RECORD = "android.permission.RECORD_AUDIO";

    /**
     * Set by openHome, so every test must call openHome before granting permissions or reading
     * system services.
     */
    private Application app;

    /** Job 1: each screen opens once its permissions are granted, asking the system first. */
    @Test
    public void homeAsksForPermissionsThenOpensTheScreens() throws Exception {
        MainActivity home = openHome();
        // With storage already granted, tapping saved sounds opens the screen directly, so no
        // system request is recorded.
        shadowOf(app).grantPermissions(READ, WRITE);
        click(home.llSavedSound);
        assertOpened(home, SavedRecordingActivity.class);
        assertNull(shadowOf(home).getLastRequestedPermission());

        // Recording needs RECORD_AUDIO as well, which is not granted, so the home screen asks the
        // system with request code 2222.
        click(home.llSoundMeter);
        // Robolectric records a permission request as a started activity with this action, and
        // this call consumes it before the screen intent is checked.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(2222, request.requestCode);
        assertArrayEquals(new String[]{READ, WRITE, RECORD}, request.requestedPermissions);
        // Grants the permission so that the shadow's state agrees with the all-granted answers
        // delivered next; answers(3, -1) gives {0, 0, 0}.
        shadowOf(app).grantPermissions(RECORD);
        home.onRequestPermissionsResult(2222, request.requestedPermissions, answers(3, -1));
        assertOpened(home, RecordSoundActivity.class);
    }

    /** Job 2: settings -> license credits (WebView under a toolbar with a back arrow) and the consent dialog. */
    @Test
    public void settingsShowLicensesAndTheConsentDialog() throws Exception {
        MainActivity home = openHome();
        click(home.findViewById(R.id.ivSetting));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();

        click(settings.findViewById(R.id.tvLicenseCredits));
        next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LicenseDetailActivity.class.getName(), next.getComponent().getClassName());
        LicenseDetailActivity licenses = Robolectric.buildActivity(LicenseDetailActivity.class, next).setup().get();
        // The license screen loads a bundled HTML page from the assets folder.
        assertEquals("file:///android_asset/license/licenses.html", shadowOf(licenses.wvAll).getLastLoadedUrl());
        assertEquals(settings.getString(R.string.license_credits), licenses.tvToolbarTitle.getText().toString());
        assertNotNull(licenses.tbMain.getNavigationIcon());
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME,
                licenses.getSupportActionBar().getDisplayOptions() & (ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME));
        // Simulates a tap on the toolbar's up arrow, which should finish the license screen.
        shadowOf(licenses).clickMenuItem(android.R.id.home);
        assertTrue(licenses.isFinishing());

        click(settings.findViewById(R.id.tvPrivacyPolicy));
        // The consent dialog does not appear within the click, so the test waits for it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals("We care about your privacy", ((TextView) consent.findViewById(R.id.tvTitle)).getText().toString());
        // Pressing back on the dialog must dismiss it.
        consent.onBackPressed();
        assertFalse(consent.isShowing());
    }

    /** Job 3: the app-center dialog: cancel and camera close it, gallery opens the store page. */
    @Test
    public void appCenterDialogOpensTheStorePage() throws Exception {
        MainActivity home = openHome();
        // Order matters: cancel and camera only close the dialog, and gallery starts the store
        // page, so exactly one intent is queued once the loop ends.
        for (int id : new int[]{R.id.txtCancel, R.id.txtCamera, R.id.txtGallery}) {
            click(home.findViewById(R.id.ivAppCenter));
            Dialog options = ShadowDialog.getLatestDialog();
            assertTrue(options.isShowing());
            click(options.findViewById(id));
            assertFalse(options.isShowing());
        }
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.sg.cyveria", store.getDataString());
        // Confirms that neither cancel nor camera started anything.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Job 4: the remove-ads icon, its purchase query (answered unpaid), offline, and a pending purchase. */
    @Test
    public void removeAdsIconFollowsTheStoredFlags() throws Exception {
        // With the stored flags at their defaults, the icon stays hidden.
        assertEquals(View.GONE, openHome().ivInApp.getVisibility());

        AppPref prefs = AppPref.getInstance(app);
        prefs.setValue("IS_FROM_PLAY_STORE", true);
        // A new activity is built after the flag changes, so the changed value is read when the
        // screen is set up.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.ivInApp.getVisibility());
        click(home.ivInApp);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(confirm.findViewById(R.id.txtYes));
        assertFalse(confirm.isShowing());
        // billingClient is private in BaseAdActivity, so reflection reads it to check that tapping
        // yes connected the client.
        Field billing = BaseAdActivity.class.getDeclaredField("billingClient");
        billing.setAccessible(true);
        assertTrue(((BillingClient) billing.get(home)).isReady());
        // The connection gives no paid purchase, so the remove-ads flag stays false and the icon
        // stays visible.
        assertFalse(prefs.getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.VISIBLE, home.ivInApp.getVisibility());

        // Makes the active network disconnected, so the next tap shows the offline dialog instead
        // of the purchase flow.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        click(home.ivInApp);
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertNotNull(offline.findViewById(R.id.ivClose));

        // With a pending purchase and ads removed, a new home screen hides the icon and shows the
        // pending dialog at once.
        prefs.setValue("IS_PURCHASE_PENDING", true);
        prefs.setValue("REMOVE_ADS_KEY", true);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, home.ivInApp.getVisibility());
        Dialog pending = ShadowDialog.getLatestDialog();
        assertTrue(pending.isShowing());
        click(pending.findViewById(R.id.tvBuy));
        assertFalse(pending.isShowing());
    }

    /** Job 5: back on home opens ExitActivity; "no" returns home, "yes" closes the app. */
    @Test
    public void backOpensExitWhoseYesClosesTheApp() throws Exception {
        MainActivity home = openHome();
        // Back starts the exit screen but must not finish home.
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertFalse(home.isFinishing());

        // ExitRecorder stands in for ExitActivity with the same intent, so its flag shows whether
        // the whole app was closed.
        ExitRecorder no = Robolectric.buildActivity(ExitRecorder.class, exit).setup().get();
        click(no.btnNo);
        assertTrue(no.isFinishing());
        assertFalse(no.closedApp);
        ExitRecorder yes = Robolectric.buildActivity(ExitRecorder.class, exit).setup().get();
        click(yes.btnYes);
        assertTrue(yes.closedApp);
        // Home's own state does not show the close, so the check on yes rests on closedApp.
        assertFalse(home.isFinishing());
    }

    /** The permission answers for both request codes, and the return from the settings page. */
    @Test
    public void permissionAnswersOpenTheScreenOrExplain() throws Exception {
        MainActivity home = openHome();
        // Index k pairs each permission set with its request code, the screen it opens and the
        // explanation dialog's title and text: 0 is storage and saved recordings, 1 is storage
        // plus recording and the sound meter.
        String[][] sets = {{READ, WRITE}, {READ, WRITE, RECORD}};
        int[] codes = {1111, 2222};
        Class<?>[] screens = {SavedRecordingActivity.class, RecordSoundActivity.class};
        int[] titles = {R.string.storage_permission, R.string.storage_and_recording_permission};
        int[] texts = {R.string.storage_skip_click, R.string.storage_and_Recording_skip_click};
        for (int k = 0; k < 2; k++) {
            if (k > 0) {
                // A direct answer leaves Activity's one-request-at-a-time flag set, as the system's would not.
                home = Robolectric.buildActivity(MainActivity.class).setup().get();
            }
            String[] perms = sets[k];
            // All granted, so the matching screen opens.
            home.onRequestPermissionsResult(codes[k], perms, answers(perms.length, -1));
            assertOpened(home, screens[k]);

            // Empty arrays, as when a request is interrupted, must start nothing and show no
            // dialog.
            home.onRequestPermissionsResult(codes[k], new String[0], new int[0]);
            assertNull(shadowOf(home).getNextStartedActivity());
            assertNull(permissionDialog());

            // Only the last permission is denied: for k = 1, answers(3, 2) gives {0, 0, -1}, with
            // RECORD_AUDIO denied. Confirming the explanation opens the app's details settings for
            // a result under the same request code.
            home.onRequestPermissionsResult(codes[k], perms, answers(perms.length, perms.length - 1));
            confirm(home, titles[k], texts[k]);
            Intent settings = shadowOf(home).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:com.sg.cyveria", settings.getDataString());
            assertEquals(codes[k], shadowOf(home).getNextStartedActivityForResult().requestCode);

            // When a rationale may be shown for the denied permission, coming back from settings
            // without a grant explains again and then asks the system again with the same code and
            // permissions, rather than opening settings.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[perms.length - 1], true);
            home.onActivityResult(codes[k], Activity.RESULT_CANCELED, null);
            confirm(home, titles[k], texts[k]);
            assertEquals(codes[k], shadowOf(home).getLastRequestedPermission().requestCode);
            assertArrayEquals(perms, shadowOf(home).getLastRequestedPermission().requestedPermissions);
            // Consumes the request's own started intent, so later checks see only later starts.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

            // Coming back from settings with everything granted opens the screen.
            shadowOf(app).grantPermissions(perms);
            home.onActivityResult(codes[k], Activity.RESULT_CANCELED, null);
            assertOpened(home, screens[k]);
            // Restores the denied and no-rationale state so the next iteration starts the same
            // way.
            shadowOf(app).denyPermissions(perms);
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[perms.length - 1], false);
        }
    }

    /** ExitActivity as home starts it, noting whether the whole app was closed. */
    public static class ExitRecorder extends ExitActivity {
        /**
         * Set only when yes calls finishAffinity.
         */
        boolean closedApp;

        @Override
        public void finishAffinity() {
            closedApp = true;
            super.finishAffinity();
        }
    }

    /**
     * Prepares the app, builds the home screen, and returns only once MediaFileUtils reads a
     * non-empty cached file for it, so tests start after that file has been written.
     */
    private MainActivity openHome() throws Exception {
        app = TestSupport.setUp();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> !TextUtils.isEmpty(MediaFileUtils.readCachedFile(home)));
        return home;
    }

    /**
     * performClick posts follow-up work to the main looper, and idling runs it so dialogs and
     * started activities exist before the next check.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds permission results with 0 (granted) everywhere except one -1 (denied) at index
     * denied; a negative index denies nothing, so answers(2, 1) gives {0, -1}.
     */
    private static int[] answers(int count, int denied) {
        int[] results = new int[count];
        if (denied >= 0) {
            results[denied] = -1;
        }
        return results;
    }

    /**
     * Consumes the next started activity and checks its class and the "intentValue" extra; it
     * throws if nothing was started.
     */
    private static void assertOpened(Activity home, Class<?> screen) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("normalIntent", intent.getStringExtra("intentValue"));
    }

    /**
     * Returns null when the latest dialog is not an AlertDialog or is no longer showing, so a
     * dismissed explanation counts as none.
     */
    private static AlertDialog permissionDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Checks the explanation dialog's texts and presses its confirm button. */
    private static void confirm(Activity home, int title, int text) {
        AlertDialog dialog = permissionDialog();
        assertEquals(home.getString(title), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(home.getString(text), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Clicking through the click helper idles the looper, so the dialog's dismissal and any
        // started settings intent are visible afterwards.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
    }
}
