/*
 * Tests the saved recordings screen against rows inserted straight through the Room DAO, together
 * with small files in the app directory. setUp grants storage access. add writes a row whose
 * dateOfUpdate orders the list newest first, and open starts the screen with MainActivity's extra
 * and waits until loading has ended. The tests then act on the RecyclerView's cards through card,
 * text and highlighted, and check the database through dao and titles. Selection mode, sharing,
 * deleting and renaming are driven by clicks, each followed by idle.
 */
package com.sg.cyveria.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;


import com.sg.cyveria.R;
import com.sg.cyveria.TestSupport;
import com.sg.cyveria.roomdatabase.AppDatabase;
import com.sg.cyveria.roomdatabase.dao.RecordingDao;
import com.sg.cyveria.roomdatabase.model.RecordEntity;
import com.sg.cyveria.utils.AppConfig;
import com.sg.cyveria.utils.MediaFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Issue 4: the saved recordings screen over the Room database, started as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class SavedRecordingsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the app state prepared by TestSupport, before any rows are added.
        app = TestSupport.setUp();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void listLoadsOffTheMainThreadNewestFirst() throws Exception {
        add("old", 1, true);
        add("new", 2, true);
        List<Runnable> background = new ArrayList<>();
        // Collects the AsyncTask's background work instead of running it, so the loading state can
        // be checked before the list exists.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        SavedRecordingActivity a = start();
        assertTrue(a.llEmptyViewMain.isShown());
        assertEquals(a.getString(R.string.loading), a.tvEmptyTitle.getText().toString());
        assertTrue(a.pbLoader.isShown());

        // Runs the collected load on its own thread, away from the main thread, then idles the
        // main looper to deliver the result.
        Thread loader = new Thread(background.get(0));
        loader.start();
        loader.join();
        idle();
        assertFalse(a.llEmptyViewMain.isShown());
        // "new" has date 2 and "old" has date 1, so "new" comes first; add makes the duration
        // "00:0" + 2, which is "00:02".
        View first = card(a, 0);
        assertEquals("new.mp3", text(first, R.id.tvTitle));
        assertEquals("Quiet new", text(first, R.id.ivDefaultEnvironment));
        assertEquals("Office new", text(first, R.id.tvCurrentEnvironment));
        assertEquals("64", text(first, R.id.tvCurrentValue));
        assertEquals("53", text(first, R.id.tvAvgValue));
        assertEquals("72", text(first, R.id.tvMaxValue));
        assertEquals("31", text(first, R.id.tvMinValue));
        assertEquals("00:02", text(first, R.id.tvDuration));
        assertEquals("old.mp3", text(card(a, 1), R.id.tvTitle));
    }

    @Test
    public void clickPlaysTheFileThroughTheProvider() throws Exception {
        add("tune", 1, true);
        SavedRecordingActivity a = open();
        // Outside selection mode, a click plays the recording instead of selecting it.
        card(a, 0).performClick();

        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        // The file is shared through the FileProvider authority with read permission granted, not
        // as a plain file path.
        assertEquals(FileProvider.getUriForFile(app, "com.sg.cyveria.provider",
                new File(AppConfig.appDirectory, "tune.mp3")), play.getData());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void longClickSelectsClicksToggleSelectAllAndBackClear() throws Exception {
        add("a", 1, true);
        add("b", 2, true);
        SavedRecordingActivity a = open();
        // A long click enters selection mode and selects that card; later clicks toggle cards, and
        // deselecting the last one leaves the mode.
        card(a, 0).performLongClick();
        idle();
        assertTrue(a.llButton.isShown());
        assertTrue(highlighted(a, 0));
        assertFalse(highlighted(a, 1));
        card(a, 1).performClick();
        idle();
        assertTrue(highlighted(a, 1));
        card(a, 0).performClick();
        idle();
        card(a, 1).performClick();
        idle();
        assertFalse(a.llButton.isShown());
        assertFalse(highlighted(a, 0) || highlighted(a, 1));

        card(a, 1).performLongClick();
        idle();
        // The first tap on select-all selects every card; the second clears them all and leaves
        // selection mode.
        a.ivSelectAll.performClick();
        idle();
        assertTrue(highlighted(a, 0) && highlighted(a, 1));
        a.ivSelectAll.performClick();
        idle();
        assertFalse(highlighted(a, 0) || highlighted(a, 1));
        assertFalse(a.llButton.isShown());

        card(a, 0).performLongClick();
        idle();
        // In selection mode, back clears the selection instead of finishing the screen.
        a.ivBack.performClick();
        idle();
        assertFalse(a.isFinishing());
        assertFalse(highlighted(a, 0));
        assertFalse(a.llButton.isShown());
    }

    @Test
    public void deleteAsksThenRemovesSelectedFilesAndRows() throws Exception {
        add("keep", 1, true);
        add("drop", 2, true);
        SavedRecordingActivity a = open();
        // Card 0 is "drop" because its date of 2 is newer.
        card(a, 0).performLongClick();
        deleteSelectedAndConfirm(a, new File(AppConfig.appDirectory, "drop.mp3"));

        assertFalse(new File(AppConfig.appDirectory, "drop.mp3").exists());
        assertTrue(new File(AppConfig.appDirectory, "keep.mp3").exists());
        assertEquals(Collections.singletonList("keep.mp3"), titles());
        assertEquals(1, a.rvRecording.getAdapter().getItemCount());
        assertEquals("keep.mp3", text(card(a, 0), R.id.tvTitle));
        assertFalse(a.llButton.isShown());

        card(a, 0).performLongClick();
        deleteSelectedAndConfirm(a, new File(AppConfig.appDirectory, "keep.mp3"));
        // Once the last row is deleted, the empty view shows no_data_found without the loader.
        assertTrue(a.llEmptyViewMain.isShown());
        assertEquals(a.getString(R.string.no_data_found), a.tvEmptyTitle.getText().toString());
        assertFalse(a.pbLoader.isShown());
    }

    @Test
    public void shareSendsTheSelectedFilesOnDiskWithTheirValues() throws Exception {
        // "missing" has no file and date 1, so it is card 1; both cards are selected, but only
        // "kept", which exists on disk, is shared.
        add("missing", 1, false);
        add("kept", 2, true);
        SavedRecordingActivity a = open();
        card(a, 0).performLongClick();
        idle();
        card(a, 1).performClick();
        idle();
        a.ivShare.performClick();
        idle();

        // The started activity wraps the send intent, which is read from its EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Collections.singletonList(MediaFileUtils.getFileUri(new File(AppConfig.appDirectory, "kept.mp3"), a)),
                send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals("\n\nFile Name : kept.mp3\nDefault status : Quiet kept\nCurrent Environment : Office kept"
                        + "\nCurrent Db : 64\nMax Db : 72\nMin Db : 31\nAvg Db : 53\nDuration : 00:02",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editIconRenamesAndTheListShowsIt() throws Exception {
        // "lamp3" has the older date, so it is card 1; the rename dialog shows the name without
        // ".mp3".
        add("lamp3", 1, true);
        add("second", 2, true);
        SavedRecordingActivity a = open();
        card(a, 1).findViewById(R.id.ivEdit).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edtFileName);
        assertEquals("lamp3", name.getText().toString());
        name.setText("renamed");
        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The renamed row moves to the top, because renaming also refreshes its date of update.
        assertEquals("renamed.mp3", text(card(a, 0), R.id.tvTitle));
        assertEquals("second.mp3", text(card(a, 1), R.id.tvTitle));
    }

    @Test
    public void daoRoundTrip() throws Exception {
        add("a", 1, false);
        add("b", 3, false);
        add("c", 2, false);
        // Dates 1, 3 and 2 come back as b (3), c (2), a (1), the newest first.
        List<RecordEntity> all = dao().getAll();
        assertEquals(List.of("b.mp3", "c.mp3", "a.mp3"), titles());
        RecordEntity b = all.get(0);
        assertTrue(b.getId() > 0);
        assertEquals(new File(AppConfig.appDirectory, "b.mp3").getPath(), b.getFilePath());
        assertEquals(List.of("Quiet b", "Office b", "00:03", "31", "72", "53", "64"), List.of(b.getDefaultStatus(),
                b.getEnvironmentStatus(), b.getAudioDuration(), b.getMinValue(), b.getMaxValue(), b.getAvgValue(), b.getCurrentDb()));
        assertFalse(b.isSelected());

        RecordEntity a = all.get(2);
        a.setFileName("a2.mp3");
        a.setSelected(true);
        // A date of 5 makes a2 the newest, and the selected flag is stored with it.
        a.setDateOfUpdate(5);
        dao().update(a);
        assertEquals(List.of("a2.mp3", "b.mp3", "c.mp3"), titles());
        assertTrue(dao().getAll().get(0).isSelected());

        dao().delete(b);
        assertEquals(List.of("a2.mp3", "c.mp3"), titles());
    }

    @Test
    public void renameRules() throws Exception {
        add("first", 1, true);
        add("lamp3", 2, true);
        SavedRecordingActivity a = open();
        card(a, 1).findViewById(R.id.ivEdit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edtFileName);
        View ok = dialog.findViewById(R.id.btnOk);

        // A name of only a space counts as empty.
        name.setText(" ");
        ok.performClick();
        assertEquals("Please enter file name", name.getError().toString());
        // A name that matches another recording is refused, and the dialog stays open with the
        // rows unchanged.
        name.setText("lamp3");
        ok.performClick();
        assertEquals("File name already exist!", name.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(List.of("lamp3.mp3", "first.mp3"), titles());

        name.setText("third");
        ok.performClick();
        File renamed = new File(AppConfig.appDirectory, "third.mp3");
        assertFalse(new File(AppConfig.appDirectory, "first.mp3").exists());
        assertTrue(renamed.exists());
        RecordEntity row = dao().getAll().get(0);
        assertEquals("third.mp3", row.getFileName());
        assertEquals(renamed.getPath(), row.getFilePath());
        // The new date of update is above both inserted dates, so the renamed row is first.
        assertTrue(row.getDateOfUpdate() > 2);
    }

    private void deleteSelectedAndConfirm(SavedRecordingActivity a, File file) {
        idle();
        a.ivDelete.performClick();
        idle();
        // Checked before confirming, so the file survives the first tap on delete and goes only
        // once the dialog is confirmed.
        assertTrue(file.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        idle();
    }

    private SavedRecordingActivity start() {
        // Carries the same "intentValue" extra that MainActivity sends.
        Intent intent = new Intent(app, SavedRecordingActivity.class).putExtra("intentValue", "normalIntent");
        return Robolectric.buildActivity(SavedRecordingActivity.class, intent).setup().get();
    }

    private SavedRecordingActivity open() throws Exception {
        SavedRecordingActivity a = start();
        // The empty title shows no_data_found once loading ends, so waiting for it marks the end
        // of the load.
        String loaded = a.getString(R.string.no_data_found);
        TestSupport.waitFor(() -> a.tvEmptyTitle.getText().toString().equals(loaded));
        idle();
        return a;
    }

    private static void idle() {
        // Runs posted work plus any delays of up to 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View card(SavedRecordingActivity a, int position) {
        // The view holder is null if that position is not laid out, so callers idle first.
        return a.rvRecording.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static boolean highlighted(SavedRecordingActivity a, int position) {
        // Selected cards are drawn with the gray background.
        return ((CardView) card(a, position)).getCardBackgroundColor().getDefaultColor()
                == ContextCompat.getColor(a, R.color.gray);
    }

    private RecordingDao dao() {
        return AppDatabase.getInstance(app).recordingDao();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (RecordEntity row : dao().getAll()) {
            titles.add(row.getFileName());
        }
        return titles;
    }

    /** A row (and, if asked, its small file) with values that differ from field to field. */
    private void add(String name, long date, boolean withFile) throws Exception {
        File file = new File(AppConfig.appDirectory, name + ".mp3");
        if (withFile) {
            // Three bytes are enough for the file to exist and be copied, renamed or shared.
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        }
        RecordEntity row = new RecordEntity();
        row.setFileName(name + ".mp3");
        row.setFilePath(file.getPath());
        row.setDefaultStatus("Quiet " + name);
        row.setEnvironmentStatus("Office " + name);
        // The date becomes the seconds digit, so only one-digit dates keep the "00:0N" form: 3
        // gives "00:03".
        row.setAudioDuration("00:0" + date);
        row.setMinValue("31");
        row.setMaxValue("72");
        row.setAvgValue("53");
        row.setCurrentDb("64");
        // This value sets the list's newest-first order.
        row.setDateOfUpdate(date);
        dao().insert(row);
    }
}
