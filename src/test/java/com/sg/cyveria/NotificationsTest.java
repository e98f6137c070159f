/*
 * Robolectric tests of the notification paths. Starting MainActivity must enqueue a start work,
 * tagged with NotificationWorkStart's name. Its run posts a notification and leaves one unique
 * periodic work, named after NotificationWorkManager, waiting 12 hours with a network required. An
 * evening start must wait until 08:00. FCMIntentService must post a push message's title and body,
 * and post nothing for a message without a notification part or once REMOVE_ADS_KEY is set. Each
 * posted notification, when tapped, must open SplashActivity.
 */
package com.sg.cyveria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.common.module.storage.AppPref;
import com.google.firebase.messaging.RemoteMessage;
import com.sg.cyveria.activities.MainActivity;
import com.sg.cyveria.activities.SplashActivity;
import com.sg.cyveria.application.BaseApplication;
import com.sg.cyveria.notification.push.service.FCMIntentService;
import com.sg.cyveria.notification.workmanager.NotificationWorkManager;
import com.sg.cyveria.notification.workmanager.NotificationWorkStart;
import com.sg.cyveria.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Issue 7: the scheduled notification and push messages reach the user. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void homeSchedulesTheTwiceDailyNotification() throws Exception {
        Application app = TestSupport.setUp();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // The device is online: connected, and the connection validated.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network is Wi-Fi, connected and available.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The delay is read on both sides of the start, in case a minute turns meanwhile.
        long early = AppUtils.minutesUntilRecordingWindow();
        // setup() runs the activity through create, start and resume, which schedules the work.
        Robolectric.buildActivity(MainActivity.class).setup();
        long late = AppUtils.minutesUntilRecordingWindow();
        WorkManager workManager = WorkManager.getInstance(app);
        // The first work carrying the start tag; its id is kept to check that it ends SUCCEEDED.
        UUID start = workManager.getWorkInfosByTag(NotificationWorkStart.class.getName()).get().get(0).getId();

        // At zero minutes the block is skipped and the test only waits for the notification.
        if (late > 0) {
            // The work waits for the system's job scheduler (WorkManager's own timer keeps the wall
            // clock, which the test cannot move): the test, as the system, starts it once the delay is over.
            JobInfo job = jobs.getAllPendingJobs().get(0);
            // Milliseconds to whole minutes, rounded: 5399000 ms is 89.98 minutes, so 90. A
            // reading taken on either side of the start is accepted.
            long minutes = Math.round(job.getMinLatencyMillis() / 60_000.0);
            assertTrue(minutes == early || minutes == late);
            // Only the pending job's id and extras are passed; the other parameters are empty.
            Robolectric.setupService(SystemJobService.class).onStartJob(new JobParameters(null, null, job.getId(),
                    job.getExtras(), null, null, 0, false, false, false, null, null, null));
        }
        // The assertions below read the first active notification, so one must have been posted.
        TestSupport.waitFor(() -> notifications.getActiveNotifications().length > 0);

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(start).get().getState());
        List<WorkInfo> periodic = workManager.getWorkInfosForUniqueWork(NotificationWorkManager.class.getName()).get();
        // Exactly one periodic work under the unique name, waiting for its next run.
        assertEquals(1, periodic.size());
        assertEquals(WorkInfo.State.ENQUEUED, periodic.get(0).getState());
        // What the system's job scheduler is told for the next run: 12 hours on, with a network.
        JobInfo next = jobs.getAllPendingJobs().get(0);
        // The tolerance is one minute either side of 12 hours.
        assertEquals(TimeUnit.HOURS.toMillis(12), next.getMinLatencyMillis(), 60_000);
        assertEquals(JobInfo.NETWORK_TYPE_ANY, next.getNetworkType());

        Notification shown = notifications.getActiveNotifications()[0].getNotification();
        assertEquals(app.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_description), shown.extras.getString(Notification.EXTRA_TEXT));
        // The channel id is the package name with "ANDROID" appended.
        assertEquals(app.getPackageName() + "ANDROID", shown.getChannelId());
        // The tap's intent must carry launchedFromNotif set to true.
        assertTrue(tap(app, shown).getBooleanExtra("launchedFromNotif", false));
    }

    @Test
    public void homeOpenedInTheEveningSchedulesForEightNextMorning() throws Exception {
        Application app = TestSupport.setUp();
        TimeZone zone = TimeZone.getDefault();
        // A zone in which it is now 21:00.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Milliseconds since UTC midnight, from hours and minutes only. Seconds are dropped, so
        // the zone's clock reads between 21:00 and 21:01.
        long sinceMidnight = TimeUnit.HOURS.toMillis(utc.get(Calendar.HOUR_OF_DAY)) + TimeUnit.MINUTES.toMillis(utc.get(Calendar.MINUTE));
        long day = TimeUnit.DAYS.toMillis(1), halfDay = day / 2;
        // Wraps the needed offset into the range from minus to plus 12 hours. Example: at 10:30
        // UTC, 21h - 10.5h + 12h = 22.5h; mod 24h it stays 22.5h, and minus 12h gives +10.5h, so
        // local time is 21:00. At 23:00 UTC the result is -2h.
        long offset = Math.floorMod(TimeUnit.HOURS.toMillis(21) - sinceMidnight + halfDay, day) - halfDay;
        // A fixed offset with no daylight saving, so the local hour is exact.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Evening"));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
            // From 21:00 to 08:00 is 11 hours; two minutes of slack cover the dropped seconds and
            // the time that passes.
            assertEquals(TimeUnit.HOURS.toMillis(11), job.getMinLatencyMillis(), TimeUnit.MINUTES.toMillis(2));
        } finally {
            // Restoring the default keeps the changed zone from leaking into other tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void pushMessageShowsItsTitleAndBody() throws Exception {
        Application app = TestSupport.setUp();
        // The service runs with the app marked as in the background.
        BaseApplication.isAppInBackground = true;
        FCMIntentService service = Robolectric.setupService(FCMIntentService.class);

        service.onMessageReceived(message("Quiet hours", "It is calm outside: measure it."));

        Notification shown = app.getSystemService(NotificationManager.class).getActiveNotifications()[0].getNotification();
        assertEquals("Quiet hours", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("It is calm outside: measure it.", shown.extras.getString(Notification.EXTRA_TEXT));
        // Only the check inside tap matters here: the notification opens SplashActivity.
        tap(app, shown);
    }

    @Test
    public void pushMessageWithoutNotificationPartOrAfterAdsRemovedShowsNothing() throws Exception {
        Application app = TestSupport.setUp();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        FCMIntentService service = Robolectric.setupService(FCMIntentService.class);

        // An empty bundle gives a message with no notification part, so nothing is posted.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        assertEquals(0, notifications.getActiveNotifications().length);

        // With REMOVE_ADS_KEY set, even a message with a title and body posts nothing.
        AppPref.getInstance(app).setValue("REMOVE_ADS_KEY", true);
        service.onMessageReceived(message("Offer", "Half price today."));
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    private static RemoteMessage message(String title, String body) {
        // The bundle keys are the ones RemoteMessage reads its notification title and body from,
        // as the first push test shows.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }

    /** Taps the notification and checks that it opens SplashActivity. */
    private static Intent tap(Application app, Notification shown) throws Exception {
        // Fires the PendingIntent; Robolectric records the activity it starts instead of launching
        // it.
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }
}
