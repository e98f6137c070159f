/*
 * Tests the sound meter screen and its popup screen. Each test starts from values reset in setUp,
 * and the microphone amplitude that ShadowMicrophone reports is chosen by the test. Most tests go
 * through onBothScreens, which runs one check on the meter and then on the popup opened from it,
 * so stored preferences and MeterState carry over to the second pass. Every activity is started
 * through start, which records its controller in open so that tearDown can destroy whatever is
 * still running. Clicks and waits move Robolectric's paused main looper forward in fixed steps,
 * and await polls until the reading thread has updated the screen.
 */
package com.sg.cyveria.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING;
import static org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.storage.AppPref;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sg.cyveria.R;
import com.sg.cyveria.ShadowMicrophone;
import com.sg.cyveria.TestSupport;
import com.sg.cyveria.notification.service.RecordForGroundService;
import com.sg.cyveria.roomdatabase.AppDatabase;
import com.sg.cyveria.roomdatabase.model.RecordEntity;
import com.sg.cyveria.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import app.base.common.helper.MeterState;

/**
 * The sound meter and the popup meter (issue 3), fed by a microphone whose amplitude the test sets:
 * 1000 is 60 dB ("Normal conversion"), 10000 is 80 dB ("Rock music").
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMicrophone.class)
public class SoundMeterTest {

    private Application app;
    /**
     * Controllers of activities still alive; popup removes the finished meter so that it is not
     * destroyed twice.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = TestSupport.setUp();
        // MeterState is static and outlives each test; a minimum of 200 makes the first reading
        // become the minimum.
        MeterState.minValue = 200f;
        MeterState.maxValue = MeterState.avgValue = MeterState.actualValue = MeterState.currentValue = 0f;
        // Static as well, so a service left from an earlier test cannot change the service checks.
        RecordForGroundService.isNotificationOpen = false;
        ShadowMicrophone.amplitude = 1000;
    }

    @After
    public void tearDown() {
        // Stops every screen still open, so recorders and polling do not run into the next test.
        open.forEach(c -> c.pause().stop().destroy());
    }

    @Test
    public void liveReadingFollowsTheMicrophone() {
        onBothScreens(a -> {
            awaitText(a, R.id.tvSurroundEnvironment, "Normal conversion");
            ShadowMicrophone.amplitude = 10000;
            awaitText(a, R.id.tvSurroundEnvironment, "Rock music");
            // The minimum comes from the first reading of 60 and the maximum from the later 80, so
            // the average lies between them.
            assertEquals("60.0 80.0", text(a, R.id.tvMin) + " " + text(a, R.id.tvMax));
            float avg = Float.parseFloat(text(a, R.id.tvAvg));
            assertTrue(avg > 60 && avg < 80);
            assertEquals(80f, ((PointerSpeedometer) a.findViewById(R.id.speedView)).getSpeed(), 0.01);
            assertEquals(80f, ((LineChart) a.findViewById(R.id.lineChart)).getData().getYMax(), 0.01);
            // Opens the sheet of environment rows; row 4 is highlighted for "Rock music".
            click(a, R.id.tvSurroundEnvironment);
            RecyclerView rows = a.findViewById(R.id.rvSurroundingValues);
            int highlight = ContextCompat.getColor(a, R.color.colorPrimary);
            assertEquals(highlight, rowColor(rows, 4));
            ShadowMicrophone.amplitude = 1000;
            // When the reading falls back to 60 dB, the highlight moves to row 6.
            await(() -> rowColor(rows, 6) == highlight);
            assertEquals("Normal conversion", text(a, R.id.tvSurroundEnvironment));
            assertNotEquals(highlight, rowColor(rows, 4));
        });
    }

    @Test
    public void calibrateChangesTheStoredOffset() {
        onBothScreens(a -> {
            click(a, R.id.ivCalibrateMeter);
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(a).getState());
            assertTrue(a.findViewById(R.id.clCalibrateValues).isShown());
            float offset = offset();
            // Two steps up and one down leave the stored offset one 0.1 step higher.
            click(a, R.id.fbAdd);
            click(a, R.id.fbAdd);
            click(a, R.id.fbMinus);
            assertEquals(offset + 0.1f, offset(), 0.001);
            awaitText(a, R.id.tvAddedValue, String.valueOf(offset()));
            float actual = Float.parseFloat(text(a, R.id.tvActualValue));
            // If the offset starts at 0, the first pass gives 0.1, so actual is 60.1 and the new
            // value is 60.2; the popup pass then starts from 0.1.
            assertEquals(60f + offset(), actual, 0.01);
            assertEquals(actual + offset(), Float.parseFloat(text(a, R.id.tvNewValue)), 0.01);
            click(a, R.id.ivCalibrateMeter);
            assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet(a).getState());
        });
    }

    @Test
    public void centredDefaultEnvironmentIsSaved() {
        onBothScreens(a -> {
            RecyclerView picker = a.findViewById(R.id.rvDefaultEnvironment);
            // Scrolls 3.3 times 128 dp, converted to pixels, so the picker stops between items and
            // the snap has to choose one.
            picker.smoothScrollBy((int) (3.3f * 128 * a.getResources().getDisplayMetrics().density), 0);
            settle(); // the swipe ends and the snap centres the nearest place
            LinearLayoutManager lm = (LinearLayoutManager) picker.getLayoutManager();
            View centred = null;
            for (int i = 0; i < lm.getChildCount(); i++) {
                View child = lm.getChildAt(i);
                // A child is centred when its left and right edges sum to the picker's width, give
                // or take 4 pixels, so its midpoint is within 2 pixels of the middle.
                if (Math.abs(lm.getDecoratedLeft(child) + lm.getDecoratedRight(child) - picker.getWidth()) < 4) {
                    centred = child;
                }
            }
            assertNotNull(centred);
            assertTrue(centred.getScaleX() > lm.getChildAt(0).getScaleX());
            String place = ((TextView) centred.findViewById(R.id.tvSoundSetInDefault)).getText().toString();
            // The default place is the airport (see the save test), so a different value shows the
            // scroll was applied.
            assertNotEquals(app.getString(R.string.airport), place);
            assertEquals(place, save(a, R.id.tvNo).getDefaultStatus());
        });
    }

    @Test
    public void resetClearsReadingsAndRecordsIntoANewFile() {
        onBothScreens(a -> {
            ShadowMicrophone.amplitude = 10000;
            awaitText(a, R.id.tvMax, "80.0");
            // Kept so the test can show that the reset released this recorder and started a new
            // one.
            ShadowMicrophone before = ShadowMicrophone.recording;
            ShadowMicrophone.amplitude = 1000;
            click(a, R.id.ivRefresh);
            awaitText(a, R.id.tvMax, "60.0");
            // An average of 60 after the reset shows the average started again, instead of
            // including the earlier 80.
            assertEquals("60.0", text(a, R.id.tvAvg));
            assertEquals(STATE_RELEASED, before.getState());
            assertRecordingAfter(before);
        });
    }

    @Test
    public void recorderThatCannotPrepareResumesAtTheNextReset() {
        onBothScreens(a -> {
            ShadowMicrophone.amplitude = 1000;
            awaitText(a, R.id.tvSurroundEnvironment, "Normal conversion");
            ShadowMicrophone before = ShadowMicrophone.recording;
            // Removing the temp directory makes the next recorder fail to open its output file.
            File temp = new File(AppConfig.tempDirectory);
            for (File file : temp.listFiles()) {
                assertTrue(file.delete());
            }
            assertTrue(temp.delete());
            click(a, R.id.ivRefresh); // the new recorder cannot open its file
            assertEquals(STATE_RELEASED, before.getState());
            // The failed recorder never becomes the current recording, so the old, released one
            // stays in place.
            assertEquals(before, ShadowMicrophone.recording);

            assertTrue(temp.mkdirs());
            ShadowMicrophone.amplitude = 10000;
            click(a, R.id.ivRefresh);
            awaitText(a, R.id.tvMax, "80.0");
            assertRecordingAfter(before);
        });
    }

    @Test
    public void saveStoresTheRecordingAndSharesTheReport() {
        onBothScreens(a -> {
            awaitText(a, R.id.tvMax, "60.0");
            ShadowMicrophone recorder = ShadowMicrophone.recording;
            File temp = new File(recorder.getOutputPath());
            File saved = new File(AppConfig.appDirectory, temp.getName());
            // Gives the saved copy a duration of 65000 ms, which the row shows as "01:05".
            ShadowMediaMetadataRetriever.addMetadata(saved.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
            RecordEntity row = save(a, R.id.tvNo);
            assertEquals(temp.getName() + " " + saved.getPath() + " 01:05", row.getFileName() + " " + row.getFilePath() + " " + row.getAudioDuration());
            assertEquals("60.0 60.0 60.0 60.0", row.getMinValue() + " " + row.getAvgValue() + " " + row.getMaxValue() + " " + row.getCurrentDb());
            assertEquals("Normal conversion Airport", row.getEnvironmentStatus() + " " + row.getDefaultStatus());
            // Equal lengths show the temp recording was copied into the app directory.
            assertEquals(temp.length(), saved.length());
            assertEquals(app.getString(R.string.audio_saved_successfully), ShadowToast.getTextOfLatestToast());
            assertRecordingAfter(recorder);

            int rows = AppDatabase.getInstance(app).recordingDao().getAll().size();
            click(a, R.id.ivPlay);
            // Answering yes shares a PNG report through the provider, and it also adds one row.
            ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
            await(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.sg.cyveria.provider", image.getAuthority());
            File png = new File(AppConfig.imageDirectory, image.getLastPathSegment());
            assertTrue(png.getName().endsWith(".png") && png.length() > 0);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Max db : 60.0"));
            assertEquals(rows + 1, AppDatabase.getInstance(app).recordingDao().getAll().size());
        });
    }

    @Test
    public void popupIconSwitchesScreensAndBackLeaves() {
        RecordSoundActivity meter = meter();
        TransparentActivity popup = popup(meter);
        // Opening the popup finishes the meter.
        assertTrue(meter.isFinishing());
        click(popup, R.id.ivPopupView);
        Intent back = shadowOf(popup).getNextStartedActivity();
        assertEquals(RecordSoundActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(popup.isFinishing());

        RecordSoundActivity again = start(RecordSoundActivity.class, back);
        assertBackClosesSheetThenStops(again);
        // Backing out of the meter opens the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        TransparentActivity popup2 = popup(again);
        assertBackClosesSheetThenStops(popup2);
        assertTrue(popup2.isFinishing());
    }

    @Test
    public void recordingServiceRunsInTheForeground() {
        meter();
        // The meter starts the recording service; lastStartedService drains the queue and keeps
        // the last intent.
        Intent start = lastStartedService();
        assertEquals(RecordForGroundService.ACTION_START_FOREGROUND_SERVICE, start.getAction());
        ServiceController<RecordForGroundService> service = Robolectric.buildService(RecordForGroundService.class, start).create().startCommand(0, 1);
        assertTrue(RecordForGroundService.isNotificationOpen);
        RemoteViews custom = shadowOf(service.get()).getLastForegroundNotification().contentView;
        assertEquals(R.layout.notification_large, custom.getLayoutId());
        View buttons = custom.apply(app, new FrameLayout(app));

        String[] actions = {RecordForGroundService.ACTION_PLAY, RecordForGroundService.ACTION_PAUSE, RecordForGroundService.ACTION_STOP};
        int[] ids = {R.id.ivLockScreen, R.id.ivLockKey, R.id.ivClose};
        // Play and pause keep the notification open, and stop clears the flag and stops the
        // service, hence i < 2.
        for (int i = 0; i < 3; i++) {
            buttons.findViewById(ids[i]).performClick();
            Intent sent = lastStartedService();
            assertEquals(actions[i], sent.getAction());
            service.withIntent(sent).startCommand(0, i + 2);
            assertEquals(i < 2, RecordForGroundService.isNotificationOpen);
        }
        // By the end, the service has started the popup screen.
        assertEquals(TransparentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void meterStateRules() {
        MeterState.update(50f);
        MeterState.update(70f);
        MeterState.update(60f);
        Supplier<String> state = () -> MeterState.currentValue + " " + MeterState.actualValue + " "
                + MeterState.minValue + " " + MeterState.maxValue + " " + MeterState.avgValue;
        // Readings 50, 70, 60: current 60, min 50, max 70, average (50 + 70 + 60) / 3 = 60.
        assertEquals("60.0 60.0 50.0 70.0 60.0", state.get());
        // the screens' reset; the average starts again
        MeterState.minValue = 200f;
        MeterState.actualValue = MeterState.currentValue = MeterState.maxValue = 0f;
        MeterState.update(40f);
        assertEquals("40.0 40.0 40.0 40.0 40.0", state.get());
    }

    @Test
    public void saveWithoutTheTempFileStoresNoFile() {
        RecordSoundActivity meter = meter();
        awaitText(meter, R.id.tvMax, "60.0");
        ShadowMicrophone recorder = ShadowMicrophone.recording;
        // With the temp file gone, save still stores a row, but its path points to no file and its
        // duration is "00:00".
        assertTrue(new File(recorder.getOutputPath()).delete());
        RecordEntity row = save(meter, R.id.tvNo);
        assertFalse(new File(row.getFilePath()).exists());
        assertEquals("00:00", row.getAudioDuration());
        assertRecordingAfter(recorder);
    }

    private void onBothScreens(Consumer<Activity> check) {
        RecordSoundActivity meter = meter();
        check.accept(meter);
        // The popup is opened from the same meter, so it inherits the preferences and MeterState
        // values left by the first pass.
        check.accept(popup(meter));
    }

    private RecordSoundActivity meter() { // as MainActivity opens it
        return start(RecordSoundActivity.class, new Intent(app, RecordSoundActivity.class).putExtra("intentValue", "normalIntent"));
    }

    /** The meter's popup icon; the system then pauses and destroys the finished meter. */
    private TransparentActivity popup(RecordSoundActivity meter) {
        click(meter, R.id.ivPopupView);
        Intent intent = shadowOf(meter).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), intent.getComponent().getClassName());
        // Takes the meter's controller out of open and destroys it here, as the system would, so
        // tearDown skips it.
        ActivityController<?> finished = open.stream().filter(c -> c.get() == meter).findFirst().get();
        open.remove(finished);
        finished.pause().stop().destroy();
        return start(TransparentActivity.class, intent);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, and the settle that follows lets the screen's first
        // readings arrive.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        settle();
        return controller.get();
    }

    private RecordEntity save(Activity a, int answer) {
        click(a, R.id.ivPlay);
        // The answer id picks the dialog button; the newest row is then read back.
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
        settle();
        return AppDatabase.getInstance(app).recordingDao().getAll().get(0); // newest first
    }

    private void assertBackClosesSheetThenStops(Activity a) {
        // Opens the sheet so that the first back press has a sheet to close.
        click(a, R.id.tvSurroundEnvironment);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(a).getState());
        File temp = new File(ShadowMicrophone.recording.getOutputPath());
        a.onBackPressed();
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet(a).getState());
        assertFalse(a.isFinishing());
        // The first back only hides the sheet, so recording continues and the temp file remains.
        assertTrue(temp.exists());
        a.onBackPressed();
        settle();
        assertEquals(STATE_RELEASED, ShadowMicrophone.recording.getState());
        // The second back releases the recorder, deletes its temp file and tells the service to
        // stop.
        assertFalse(temp.exists());
        assertEquals(RecordForGroundService.ACTION_STOP, lastStartedService().getAction());
    }

    private static void assertRecordingAfter(ShadowMicrophone previous) {
        // A new recorder must be running, and it must write into the temp directory.
        assertNotEquals(previous, ShadowMicrophone.recording);
        assertEquals(STATE_RECORDING, ShadowMicrophone.recording.getState());
        assertEquals(AppConfig.tempDirectory, new File(ShadowMicrophone.recording.getOutputPath()).getParent());
    }

    private Intent lastStartedService() {
        Intent last = null;
        // Loops until the queue is empty and returns the last intent, or null if no service was
        // started.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            last = i;
        }
        return last;
    }

    private static void click(Activity a, int id) {
        settle(); // past the screens' 2 s guard against double clicks
        a.findViewById(id).performClick();
        settle();
    }

    private static void settle() {
        // Three seconds covers the 2 s click guard and any short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Lets the poll thread and the main looper run until the condition holds. */
    private static void await(BooleanSupplier condition) {
        try {
            TestSupport.waitFor(condition);
        } catch (InterruptedException e) {
            // Wraps the checked exception so that lambdas passed to onBothScreens can call await.
            throw new AssertionError(e);
        }
    }

    private static void awaitText(Activity a, int id, String expected) {
        await(() -> expected.equals(text(a, id)));
        // Repeated after the wait so a timeout reports the expected and actual text.
        assertEquals(expected, text(a, id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rowColor(RecyclerView rows, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays out the sheet's rows
        // Returns null-safe text colour only for a laid-out row; an unlaid position throws.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView).getCurrentTextColor();
    }

    private static BottomSheetBehavior<View> sheet(Activity a) {
        return BottomSheetBehavior.from(a.findViewById(R.id.ncvCalibrateValues));
    }

    private float offset() {
        // Reads the stored calibration offset, which is 0 when nothing is stored.
        return AppPref.getInstance(app).getValue("CALIBRATED_VALUE ", 0f);
    }

}
