/*
 * Drives the app's screens under Robolectric against a local HTTP server and checks what the ad
 * list, the consent server and the store page make those screens do. Each test writes the server's
 * answers with TestSupport.serve. setUp resets the app through TestSupport, clears the EEA
 * property and AppConfig.consent, and turns on DEBUG for the "response" log tag, which posted()
 * reads to see what the app sent. The helpers build the ad and consent JSON bodies, idle the main
 * looper while background work runs, and read texts, preferences and started intents.
 */
package com.sg.cyveria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.sg.cyveria.activities.DemoActivity;
import com.sg.cyveria.activities.ExitActivity;
import com.sg.cyveria.activities.MainActivity;
import com.sg.cyveria.activities.SettingActivity;
import com.sg.cyveria.activities.SplashActivity;
import com.sg.cyveria.utils.AppConfig;
import com.sg.cyveria.utils.MediaFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The jobs that read the ad server, the consent server and the store page (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // TestSupport.setUp must come first, because it starts the server and sets the URL
        // properties the app reads.
        app = TestSupport.setUp();
        // Only the consent tests set this to "true", so every other test runs as outside the EEA.
        System.clearProperty("consent.inEea");
        // AppConfig.consent is static, so without this a consent value from an earlier test in the
        // same JVM would carry over.
        AppConfig.consent = null;
        // The HTTP log, as a developer turns it on for a device: adb shell setprop log.tag.response DEBUG
        ShadowLog.setLoggable("response", Log.DEBUG);
    }

    @After
    public void tearDown() {
        // This runs even when a test fails, so a "true" set by a consent test never reaches the
        // next test.
        System.clearProperty("consent.inEea");
    }

    @Test
    public void changeStatusFromAdServerShowsDemoScreenUntilSkipped() throws Exception {
        // ads() splices this fragment in after privacyUrl, so it starts with a comma. The
        // buttonText "Meter Pro##Get it" splits at "##": the demo screen shows "Meter Pro" as the
        // name and "Get it" on the button.
        TestSupport.serve("/app/getAds", ads(",\"changeStatus\":{\"appLogo\":\"\",\"description\":\"We moved\","
                + "\"buttonText\":\"Meter Pro##Get it\",\"playStoreUrl\":\"market://details?id=example.pro\"}", "Alpha", "Beta"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad answer arrives in the background, so this polls until the cached file has content
        // before reading it.
        TestSupport.waitFor(() -> !MediaFileUtils.readCachedFile(app).isEmpty());
        assertTrue(MediaFileUtils.readCachedFile(app).contains("We moved"));
        assertTrue(pref("isStatusChanged"));
        // The status change makes home start DemoActivity and finish itself.
        Intent demoIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), demoIntent.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The demo is built from the same intent that home sent, so it sees the same extras.
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, demoIntent).setup().get();
        View screen = demo.getWindow().getDecorView();
        assertEquals("Meter Pro", text(screen, R.id.tvName));
        assertEquals("We moved", text(screen, R.id.tvDescription));
        assertEquals("Get it", text(screen, R.id.tvNavigate));
        click(demo.findViewById(R.id.tvNavigate));
        // tvNavigate opens the playStoreUrl from changeStatus as the intent's data.
        assertEquals("market://details?id=example.pro", shadowOf(demo).getNextStartedActivity().getDataString());
        click(demo.findViewById(R.id.tvSkip));
        // Skip sends home back with a "comeFromDemo" extra.
        Intent back = shadowOf(demo).getNextStartedActivity();
        assertTrue(back.hasExtra("comeFromDemo"));
        assertTrue(demo.isFinishing());

        // Home opened from the demo gets the same answer and stays.
        MediaFileUtils.deleteCachedFile(app);
        // The cached file was deleted just before, so the waitFor below waits for a fresh answer
        // and cannot pass on the old file. Because this home is opened with the comeFromDemo
        // intent, it starts nothing and stays open.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        TestSupport.waitFor(() -> !MediaFileUtils.readCachedFile(app).isEmpty());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());

        // An answer without ads ends the load as a failed one does: the stored status opens the demo.
        TestSupport.serve("/app/getAds", "{\"isError\":false,\"data\":[]}");
        // No answer file changes here, so the test waits for home to finish. The isStatusChanged
        // flag stored earlier still routes to the demo.
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(empty::isFinishing);
        assertEquals(DemoActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitScreenShowsServerAdsWithStoreAndPrivacyLinks() throws Exception {
        // Four names fill the four ad slots on the exit screen.
        TestSupport.serve("/app/getAds", ads("", "Alpha", "Beta", "Gamma", "Delta"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> !MediaFileUtils.readCachedFile(app).isEmpty());
        ExitActivity exit = exitFrom(home);
        View root = exit.getWindow().getDecorView();
        assertTrue(exit.findViewById(R.id.rlAdLayout).isShown());
        // The names go into a set, so the test checks which names show but not their order across
        // the slots.
        Set<String> names = new HashSet<>();
        for (int id : new int[]{R.id.tvAds1, R.id.tvAds2, R.id.tvAds3, R.id.tvAds4}) {
            assertTrue(root.findViewById(id).isShown());
            names.add(text(root, id));
        }
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta", "Gamma", "Delta")), names);

        // The third slot opens a dialog that names the ad in that slot.
        click(exit.findViewById(R.id.llAds3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text(root, R.id.tvAds3), text(dialog, R.id.tvAdvAppName));
        click(dialog.findViewById(R.id.tvYes));
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=example." + text(root, R.id.tvAds3),
                shadowOf(exit).getNextStartedActivity().getDataString());

        // The policy row opens PrivacyPolicyActivity, and its WebView loads the privacyUrl from
        // the ad answer.
        click(exit.findViewById(R.id.rlPolicy));
        Intent policy = shadowOf(exit).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        // The WebView is taken as the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/ad-privacy", shadowOf(web).getLastLoadedUrl());

        // Once ads are removed, the exit screen shows none.
        AppPref.getInstance(app).setValue("REMOVE_ADS_KEY", true);
        // exitFrom presses back on the same home again; with REMOVE_ADS_KEY true, the new exit
        // screen hides its ad layout.
        assertFalse(exitFrom(home).findViewById(R.id.rlAdLayout).isShown());
    }

    @Test
    public void consentAtStartFollowsTheConsentSdk() throws Exception {
        // Marks the app as installed by the Play Store package, and the next line puts the user
        // inside the EEA.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        System.setProperty("consent.inEea", "true");
        TestSupport.serve("/consent/privacy-policy", consent("Your data", "Fewer ads", "Remove ads"));

        // Unknown status: the consent server's dialog. In-app (unpaid) ends consent handling.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No status is stored yet, so the dialog shows and its title comes from the served consent
        // body.
        Dialog dialog = waitForDialog();
        assertEquals("Your data", text(dialog, R.id.tvTitle));
        // tvInApp closes the dialog without setting REMOVE_ADS_KEY, and the splash moves on to
        // home.
        click(dialog.findViewById(R.id.tvInApp));
        assertFalse(dialog.isShowing());
        assertFalse(pref("REMOVE_ADS_KEY"));
        assertHomeOpened(splash);

        // Still unknown: continue stores personalized consent, posts "button1" and opens home.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        dialog = waitForDialog();
        click(dialog.findViewById(R.id.tvContinue));
        // The request is posted in the background, so this waits until the "response" log shows
        // "button":"button1" in a body.
        TestSupport.waitFor(() -> posted("button1"));
        assertTrue(posted("button1"));
        assertTrue(pref("ADS_CONSENT_SET_KEY"));
        assertTrue(pref("EEA_USER"));
        assertHomeOpened(splash);

        // The stored status is applied at the next start without a dialog.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is still the one dismissed above; its not showing means this start
        // opened none.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertHomeOpened(splash);

        // Outside the EEA the defaults are stored and home opens.
        System.clearProperty("consent.inEea");
        // The property was cleared just before, so this start runs as outside the EEA.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // EEA_USER was true after the earlier start, so false here shows that the defaults were
        // written over it.
        assertFalse(pref("EEA_USER"));
        assertHomeOpened(splash);
    }

    @Test
    public void failedConsentRequestAtStartStillOpensHome() throws Exception {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        System.setProperty("consent.inEea", "true");
        // A 502 HTML page is not JSON, yet the splash must still finish and open home.
        TestSupport.serve("/consent/privacy-policy", "<html>502 Bad Gateway</html>");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        assertHomeOpened(splash);
        // An error status (404 here) has no consent in its body.
        Files.delete(Paths.get("target", "stub-server", "consent", "privacy-policy.json"));
        // The answer file was deleted above, so the server answers 404 for this path.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        assertHomeOpened(splash);
    }

    @Test
    public void privacyRowInSettingsShowsCancellableConsentDialog() throws Exception {
        // At INFO, the assertion below shows that the app writes nothing to the "response" log.
        ShadowLog.setLoggable("response", Log.INFO); // as the tag stands on a device
        TestSupport.serve("/consent/privacy-policy", consent("Your data", "Fewer ads", "Remove ads"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings button starts SettingActivity, which is built from that started intent.
        click(home.findViewById(R.id.ivSetting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        click(settings.findViewById(R.id.tvPrivacyPolicy));
        Dialog dialog = waitForDialog();
        // The dialog opened from settings can be cancelled.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("Your data", text(dialog, R.id.tvTitle));
        assertTrue(ShadowLog.getLogsForTag("response").isEmpty());
        // DEBUG is back on so that posted() can see the button2 request.
        ShadowLog.setLoggable("response", Log.DEBUG);

        click(dialog.findViewById(R.id.tvLearnMore));
        // tvLearnMore opens urlPp from the consent body.
        assertEquals("http://127.0.0.1/consent-privacy", shadowOf(settings).getNextStartedActivity().getDataString());
        // The non-personalized choice posts "button2", closes the dialog and sets both
        // SHOW_NON_PERSONALIZE_ADS_KEY and ADS_CONSENT_SET_KEY.
        click(dialog.findViewById(R.id.tvNonPersonalize));
        TestSupport.waitFor(() -> posted("button2"));
        assertTrue(posted("button2"));
        assertFalse(dialog.isShowing());
        assertTrue(pref("SHOW_NON_PERSONALIZE_ADS_KEY"));
        assertTrue(pref("ADS_CONSENT_SET_KEY"));
    }

    @Test
    public void newerStoreVersionOnHomeOffersTheUpdate() throws Exception {
        // This page puts "1.1" in the span after the "Current Version" label, and the dialog shows
        // it as "New version: 1.1".
        TestSupport.serve("/store/apps/details.html", "<html><body><div><div>Updated</div><span>2 February 2026</span></div>"
                + "<div><div>Current Version</div><span>1.1</span></div></body></html>");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = waitForDialog();
        assertEquals("New version: 1.1", text(dialog, R.id.tvAppVersion));
        // "Later" closes the dialog, and home stays open.
        click(dialog.findViewById(R.id.tvLater));
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = waitForDialog();
        // "Update now" opens the market page for the app's own package and finishes home.
        click(dialog.findViewById(R.id.tvUpdateNow));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void sameVersionOrUnreachableStorePageShowsNothing() throws Exception {
        // The default store URL is kept here and restored in the finally block, so later tests
        // fetch the usual page.
        String store = System.getProperty("store.page.url");
        TestSupport.serve("/store/apps/relaid.html", "<html><body><div><div>About this app</div></div></body></html>");
        int closedPort;
        // Binding to port 0 takes a free loopback port. The socket closes when the try block ends,
        // so a connection to that port is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        try {
            // The served page names the installed version; a missing page answers 404; a page laid out anew
            // has no version; a closed port refuses.
            for (String url : new String[]{store, store.replace("details", "missing"), store.replace("details", "relaid"),
                    "http://127.0.0.1:" + closedPort + "/?id="}) {
                System.setProperty("store.page.url", url);
                // The log is cleared for each URL, so the first "isPublish" entry belongs to this
                // run.
                ShadowLog.clear();
                Robolectric.buildActivity(MainActivity.class).setup();
                TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("isPublish").isEmpty());
                assertEquals(url, "false", ShadowLog.getLogsForTag("isPublish").get(0).msg);
                // None of the four cases creates any dialog.
                assertNull(url, ShadowDialog.getLatestDialog());
            }
        } finally {
            System.setProperty("store.page.url", store);
        }
    }

    @Test
    public void consentDialogHidesEmptyButtonsAndSplitsLearnMore() throws Exception {
        // The consent body is served only after the screen is built; it takes effect because the
        // body is fetched when the row is clicked.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // An empty button3 hides the cvInApp card.
        TestSupport.serve("/consent/privacy-policy", consent("Your data", "Fewer ads", ""));
        click(settings.findViewById(R.id.tvPrivacyPolicy));
        View dialog = waitForDialog().getWindow().getDecorView();
        assertTrue(dialog.findViewById(R.id.cvNonPersonalize).isShown());
        assertEquals("Fewer ads", text(dialog, R.id.tvNonPersonalize));
        assertEquals(View.GONE, dialog.findViewById(R.id.cvInApp).getVisibility());
        // "How we use data#Read the policy" splits at "#" into the section title and the link
        // text.
        assertEquals("How we use data", text(dialog, R.id.tvPrivacyTitle));
        assertEquals("Read the policy", text(dialog, R.id.tvLearnMore));

        // Cancelling here is needed: otherwise waitForDialog would return this dialog, still
        // showing, instead of the new one.
        ShadowDialog.getLatestDialog().cancel();
        // An empty button2 hides cvNonPersonalize, and button3 fills tvInApp.
        TestSupport.serve("/consent/privacy-policy", consent("Your data", "", "Go ad-free"));
        click(settings.findViewById(R.id.tvPrivacyPolicy));
        dialog = waitForDialog().getWindow().getDecorView();
        assertEquals(View.GONE, dialog.findViewById(R.id.cvNonPersonalize).getVisibility());
        assertTrue(dialog.findViewById(R.id.cvInApp).isShown());
        assertEquals("Go ad-free", text(dialog, R.id.tvInApp));
    }

    private static String ads(String changeStatus, String... names) {
        StringBuilder json = new StringBuilder("{\"isError\":false,\"privacyUrl\":\"http://127.0.0.1/ad-privacy\""
                + changeStatus + ",\"data\":[{\"adsOfThisCategory\":[");
        for (String name : names) {
            // No comma is added for a name equal to the first one. For example, ("Alpha", "Beta")
            // gives [{…"Alpha"…},{…"Beta"…}].
            json.append(name.equals(names[0]) ? "" : ",").append("{\"appName\":\"").append(name)
                    .append("\",\"appLogo\":\"\",\"playStoreUrl\":\"market://details?id=example.").append(name).append("\"}");
        }
        return json.append("]}]}").toString();
    }

    /**
     * Builds a consent body with button1 fixed to "Yes" and learnMore fixed to a "title#link"
     * pair. The strings are inserted unescaped, so callers pass plain text.
     */
    private static String consent(String title, String button2, String button3) {
        return "{\"data\":{\"account\":{\"title\":\"" + title + "\",\"careData\":\"c\",\"askContinueData\":\"a\","
                + "\"description\":\"d\",\"learnMore\":\"How we use data#Read the policy\","
                + "\"urlPp\":\"http://127.0.0.1/consent-privacy\",\"button1\":\"Yes\",\"button2\":\"" + button2
                + "\",\"button3\":\"" + button3 + "\"}}}";
    }

    private ExitActivity exitFrom(MainActivity home) {
        // Back on home starts ExitActivity, and the exit screen is built from that intent.
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
    }

    private static Dialog waitForDialog() throws InterruptedException {
        // waitFor gives up silently after its rounds, so the assertTrue below turns a timeout into
        // a failure instead of returning a dialog that is not showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void assertHomeOpened(Activity splash) {
        // getNextStartedActivity takes the intent off the queue, so each call checks the next
        // start that has not been checked yet.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Whether the consent selection was sent to the consent server (the app's HTTP log shows the request body). */
    private static boolean posted(String button) {
        // Works only while the "response" tag is loggable at DEBUG, because the app's request
        // bodies appear only in that log.
        return ShadowLog.getLogsForTag("response").stream().anyMatch(log -> log.msg.contains("\"button\":\"" + button + "\""));
    }

    private boolean pref(String key) {
        // A key that was never stored reads as false.
        return AppPref.getInstance(app).getValue(key, false);
    }

    private static String text(View root, int id) {
        // The id must belong to a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static void click(View view) {
        // Idling the main looper runs the work the click posted before the caller asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
