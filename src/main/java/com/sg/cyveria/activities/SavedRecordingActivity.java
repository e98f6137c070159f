/*
 * Shows the recordings stored in the app's Room database as a list, lets the user play one in an
 * external audio app, rename it, or select several to share or delete. A background task fills the
 * list once the adapter is built. Taps and long presses from the adapter drive a selection state
 * held in two places: each entity's selected flag, and the fields selectedRecordings,
 * selectedCount, selectionMode and allSelected, which the selection methods keep in step. Toolbar
 * icons reach onClick, and the button bar llButton appears only while something is selected.
 * Deleting or renaming changes the file on disk and the database row together.
 */
package com.sg.cyveria.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.sg.cyveria.R;
import com.sg.cyveria.adapters.AudioRecordingAdapter;
import com.sg.cyveria.roomdatabase.AppDatabase;
import com.sg.cyveria.roomdatabase.model.RecordEntity;
import com.sg.cyveria.roomdatabase.model.RecordParcel;
import com.sg.cyveria.utils.AdManager;
import com.sg.cyveria.utils.AppConfig;
import com.sg.cyveria.utils.AppUtils;
import com.sg.cyveria.utils.Dialogs;
import com.sg.cyveria.utils.MediaFileUtils;
import com.common.module.interfaces.ActivityConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedRecordingActivity extends BaseAdActivity implements ActivityConfig {
    /**
     * Bound views are package-private rather than private because the binding class assigns them
     * directly by id.
     */
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivSelectAll)
    AppCompatImageView ivSelectAll;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.llButton)
    LinearLayout llButton;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.rvRecording)
    CustomRecyclerView rvRecording;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    /**
     * Built in setupAdapter; its callbacks route clicks, long clicks and edit requests back into
     * this activity.
     */
    private AudioRecordingAdapter adapter;
    /**
     * Rows shown by the adapter; the field is replaced by the loaded or re-queried database list,
     * so keep no other reference to it.
     */
    private List<RecordEntity> recordings = new ArrayList<>();
    private boolean selectionMode = false;
    /**
     * Counted separately from selectedRecordings.size(); toggleItemSelection compares it with
     * recordings.size() to decide whether every row is selected.
     */
    private int selectedCount = 0;
    /**
     * Entities whose selected flag is set; share and delete act on this list.
     */
    private ArrayList<RecordEntity> selectedRecordings = new ArrayList<>();
    /**
     * Set by loadRecordings so the list is loaded at most once per activity instance; cancelled on
     * back.
     */
    private AsyncTask loadTask;
    /**
     * Decides whether the select-all icon selects everything or clears the selection.
     */
    private boolean allSelected = false;
    /**
     * Result slot written by checkFileName and read right after it by renameRecording.
     */
    private boolean nameAvailable = false;

    /**
     * Empties the list first so already selected entities are not added twice, then marks every
     * row, which leaves the count equal to recordings.size(), and tints the icon with the primary
     * color.
     */
    private void selectAll() {
        if (selectedRecordings.size() > 0) {
            selectedRecordings.clear();
            selectedCount = 0;
        }
        // select all
        for (RecordEntity item : recordings) {
            item.setSelected(true);
            selectedRecordings.add(item);
            selectedCount++;
        }
        adapter.notifyDataSetChanged();
        allSelected = true;
        setSelectAllTint(getResources().getColor(R.color.colorPrimary));
    }

    private void setupAdapter() {
        // The empty view shows the loading text until LoadRecordingsTask supplies the real rows.
        setupEmptyView();
        adapter = new AudioRecordingAdapter(recordings, this) {
            @Override
            protected void onEditRequested(RecordEntity recording, int position) {
                // Edit request received
                if (!selectionMode) {
                    showRenameDialog(recording, position);
                } else {
                    showToast("Disable selection first for edit!", true);
                }
            }

            // A long press enters selection mode and selects that row; while already selecting it
            // is ignored, so toggling is left to plain taps.
            @Override
            protected void onItemLongClicked(RecordEntity object,
                                             CardView cardView) {
                // Select item on long click
                if (!selectionMode) {
                    selectionMode = true;
                    toggleItemSelection(object, cardView);
                }
            }

            // In selection mode a tap toggles the row; otherwise it opens the file for playback.
            @Override
            protected void onItemClicked(RecordEntity object,
                                         CardView cardView) {
                // check for selection mode on click
                if (selectionMode) {
                    toggleItemSelection(object, cardView);
                } else {
                    playRecording(object);
                }
            }
        };
        rvRecording.setAdapter(adapter);
    }

    private void setupEmptyView() {
        // The loading text is replaced with the "no data" string once loading finishes.
        rvRecording.setEmptyView(llEmptyViewMain);
        rvRecording.setEmptyData(getString(R.string.loading), true);
    }

    /**
     * Updates one row's flag, card highlight and the shared counters, then recomputes the button
     * bar and select-all state from selectedCount. Example with 3 rows: selecting the third brings
     * the count to 3, equal to recordings.size(), so the icon turns primary and allSelected
     * becomes true; deselecting one drops it to 2 and the icon goes back to black.
     */
    private void toggleItemSelection(RecordEntity object, CardView cardView) {
        if (object.isSelected()) {
            selectedCount--;
            object.setSelected(false);
            AppUtils.setCardHighlight(this, cardView, false);

            if (selectedRecordings.size() > 0) {
                object.setSelected(false);
                setSelectAllTint(getResources().getColor(R.color.black));
                selectedRecordings.remove(object);
                allSelected = false;
            }
            // The last selected row was cleared, so selection mode ends and the next plain tap
            // plays instead of toggling.
            if (selectedCount == 0) {
                setSelectAllTint(getResources().getColor(R.color.black));
                object.setSelected(false);
                allSelected = false;
                // Disable selection mode if no item selected
                selectionMode = false;
                setSelectAllTint(getResources().getColor(R.color.black));
                llButton.setVisibility(View.GONE);
            }
        } else {
            selectedCount++;
            object.setSelected(true);
            selectedRecordings.add(object);
            AppUtils.setCardHighlight(this, cardView, true);
        }

        // Each change leaves allSelected false unless the check below finds every row selected.
        if (selectedCount > 0) {
            llButton.setVisibility(View.VISIBLE);
            allSelected = false;
        } else {
            llButton.setVisibility(View.GONE);
            allSelected = false;
        }
        if (selectedCount == recordings.size()) {
            setSelectAllTint(getResources().getColor(R.color.colorPrimary));
            allSelected = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a RecordParcel for each selected entity whose path is non-empty and whose file exists
     * and is not empty; other entries are skipped without notice. The share starts only when at
     * least one parcel was built, and the selection is reset in either case.
     */
    private void shareSelected() {
        ArrayList<RecordParcel> recordingsToShare = new ArrayList<>();
        for (int i = 0; selectedRecordings.size() > i; i++) {
            RecordParcel parcelRecording = new RecordParcel();
            if (selectedRecordings.get(i).isSelected() && !TextUtils.isEmpty(selectedRecordings.get(i).getFilePath())) {
                String path = selectedRecordings.get(i).getFilePath();
                File file = new File(path);
                if (file.exists()) {
                    if (file.length() != 0) {
                        Uri contentUri;
                        // From API 24 (N) a content URI is used, since passing a raw file URI to
                        // another app throws there; a path that already holds a content URI is
                        // parsed as is.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (!path.contains("content://"))
                                contentUri = MediaFileUtils.getExistingFileUri(path, this);
                            else
                                contentUri = Uri.parse(path);
                        } else {
                            // Below API 24 a plain file URI is built unless the path already is
                            // one.
                            if (!path.contains("file://"))
                                contentUri = Uri.fromFile(new File(path));
                            else
                                contentUri = Uri.parse(path);
                        }
                        parcelRecording.setImageUri(contentUri);
                        parcelRecording.setFileName(selectedRecordings.get(i).getFileName());
                        parcelRecording.setDefaultStatus(selectedRecordings.get(i).getDefaultStatus());
                        parcelRecording.setEnvironmentStatus(selectedRecordings.get(i).getEnvironmentStatus());
                        parcelRecording.setAudioDuration(selectedRecordings.get(i).getAudioDuration());
                        parcelRecording.setCurrentDb(selectedRecordings.get(i).getCurrentDb());
                        parcelRecording.setMinValue(selectedRecordings.get(i).getMinValue());
                        parcelRecording.setMaxValue(selectedRecordings.get(i).getMaxValue());
                        parcelRecording.setAvgValue(selectedRecordings.get(i).getAvgValue());
                        recordingsToShare.add(parcelRecording);
                    }
                }
            }
        }
        if (!recordingsToShare.isEmpty()) {
            AppUtils.shareRecordingFiles(this, recordingsToShare);
        }
        resetSelection();
    }

    /**
     * Loading starts before the adapter exists; this works because onPostExecute is posted to the
     * main thread, which is still inside onCreate, so setupAdapter has run by then.
     */
    private void init() {
        AdManager.showBanner(rlAds, this);
        AdManager.loadInterstitial(SavedRecordingActivity.this);
        setStatusBarTransparent();
        loadRecordings();
        setupAdapter();
    }

    /**
     * SRC_ATOP paints the color only over the icon's opaque pixels, keeping its shape.
     */
    private void setSelectAllTint(int color) {
        PorterDuffColorFilter filter =
                new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ivSelectAll.setColorFilter(filter);
    }

    /**
     * Reads every row from the database on the calling thread and compares each stored name, with
     * a trailing ".mp3" cut off, against the trimmed input. Example: stored "Talk.mp3" and input
     * "Talk" match, so nameAvailable becomes false and the loop stops; with no match, or no rows,
     * it ends true.
     */
    private void checkFileName(AppCompatEditText edtFileName) {
        String text = edtFileName.getText().toString().trim();
        List<RecordEntity> recordings = AppDatabase.getInstance(this).recordingDao().getAll();
        if (!recordings.isEmpty()) {
            for (RecordEntity entity : recordings) {
                if (entity.getFileName().split("\\.mp3$")[0].equals(text)) {
                    nameAvailable = false;
                    return;
                } else {
                    nameAvailable = true;
                }
            }
        } else {
            nameAvailable = true;
        }
    }

    /**
     * resetSelection only drops entries still present in recordings; after deleteSelected has
     * removed the deleted rows from recordings they would stay in selectedRecordings without the
     * second clear.
     */
    private void clearSelection() {
        if (selectedRecordings.size() > 0) {
            resetSelection();
            if (selectedRecordings.size() > 0)
                selectedRecordings.clear();
        }
    }

    /**
     * Removes the file, then the row, then broadcasts a scan of the now-missing path so the media
     * index can drop it.
     */
    private void deleteRecording(RecordEntity recording) {
        File file = new File(recording.getFilePath());
        if (file.exists()) {
            file.delete();
        }
        AppDatabase.getInstance(this).recordingDao().delete(recording);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Returns every selection field and flag to the idle state and hides the button bar.
     */
    private void resetSelection() {
        llButton.setVisibility(View.GONE);
        for (RecordEntity item : recordings) {
            item.setSelected(false);
            selectedRecordings.remove(item);
        }
        adapter.notifyDataSetChanged();
        setSelectAllTint(getResources().getColor(R.color.black));
        selectedCount = 0;
        allSelected = false;
        selectionMode = false;
    }

    /**
     * The null check keeps a second call from starting another load.
     */
    private void loadRecordings() {
        if (loadTask == null) {
            loadTask = new LoadRecordingsTask().execute();
        }
    }

    /**
     * Rejects an empty name, an empty database snapshot or a name already in use by setting an
     * error on the field and leaving the dialog open. On success it renames the file inside
     * AppConfig.appDirectory, rewrites the stored path by replacing the old file name, saves the
     * row, then re-reads all rows so the adapter shows the database's list. Example: old
     * "Talk.mp3" and input "Meeting" give "Meeting.mp3".
     */
    private void renameRecording(AppCompatEditText edtFileName, List<RecordEntity> recordings, String oldName, RecordEntity recording, int position, Dialog dialog, View view) {
        String text = edtFileName.getText().toString().trim();
        if (!text.equals("")) {
            if (!recordings.isEmpty()) {
                checkFileName(edtFileName);
                if (nameAvailable) {
                    // Editable.append changes the field's own text too; the dialog is closed right
                    // after, so the suffix is not seen.
                    String newName = edtFileName.getText().append(".mp3").toString().trim();
                    File appRecordingFolder = new File(AppConfig.appDirectory);
                    if (appRecordingFolder.exists()) {
                        File from = new File(appRecordingFolder, oldName);
                        File to = new File(appRecordingFolder, newName);
                        if (from.exists()) {
                            from.renameTo(to);
                        }
                    }
                    // The row is updated whether or not the file rename above ran.
                    recording.setFileName(newName);
                    recording.setFilePath(recording.getFilePath().replace(oldName, newName));
                    recording.setDateOfUpdate(System.currentTimeMillis());
                    this.recordings.set(position, recording);
                    AppDatabase.getInstance(this).recordingDao().update(recording);
                    this.recordings = AppDatabase.getInstance(this).recordingDao().getAll();
                    adapter.setRecordings(this.recordings);
                    dialog.cancel();
                } else {
                    edtFileName.setError("File name already exist!");
                }
            } else {
                edtFileName.setError("No Data available");
            }
        } else {
            edtFileName.setError("Please enter file name");
        }
    }

    /**
     * Passed as the confirm callback of the delete dialog; the view argument is not read.
     */
    private void deleteSelected(View view) {
        for (RecordEntity item : selectedRecordings) {
            deleteRecording(item);
        }
        recordings.removeAll(selectedRecordings);
        clearSelection();
    }

    /**
     * Select-all acts as a toggle driven by allSelected.
     */
    private void toggleSelectAll() {
        if (!allSelected) {
            selectAll();
        } else {
            resetSelection();
        }
    }

    /**
     * Opens a dialog prefilled with the name without its ".mp3" suffix and the cursor at the end.
     * Width is the screen width minus a fourteenth: for 1080 px, 1080 − 77 = 1003 px with integer
     * division.
     */
    private void showRenameDialog(RecordEntity recording, int position) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_edit_name);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = (AppConfig.screenWidth) - (AppConfig.screenWidth / 14);
            window.setAttributes(lp);
        }

        AppCompatTextView btnOk = dialog.findViewById(R.id.btnOk);
        AppCompatTextView btnCancel = dialog.findViewById(R.id.btnCancel);
        AppCompatEditText edtFileName = dialog.findViewById(R.id.edtFileName);

        String name = recording.getFileName();
        edtFileName.setText(name.split("\\.mp3$")[0]);
        edtFileName.setSelection(edtFileName.getText().toString().length());
        // A database snapshot taken once when the dialog opens; renameRecording uses it only to
        // check that some rows exist.
        List<RecordEntity> recordings = AppDatabase.getInstance(this).recordingDao().getAll();
        // rename recording listener
        btnOk.setOnClickListener(view -> renameRecording(edtFileName, recordings, name, recording, position, dialog, view));

        // cancel dialog
        btnCancel.setOnClickListener(v -> dialog.cancel());
        dialog.show();

    }

    private void confirmDelete() {
        // With nothing selected the delete icon does nothing.
        if (selectedRecordings.size() > 0) {
            Dialogs.showDeleteConfirmDialog(this, this::deleteSelected);
        }
    }

    /**
     * Passes the file through the app's FileProvider, whose authority is the package name plus
     * ".provider", with a read grant so the receiving player can open it. A path outside the
     * provider's roots, or no app that handles audio, throws; this is logged and otherwise
     * ignored.
     */
    private void playRecording(RecordEntity recording) {
        try {
            File playFile = new File(recording.getFilePath());
            Uri audioUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider", playFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(audioUri, "audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            Log.e("playFile", "FAILED TO PLAY SONG " + e);
        }
    }

    /**
     * Repeats the ad setup done in init.
     */
    @Override
    public void refreshAds() {
        AdManager.showBanner(rlAds, this);
        AdManager.loadInterstitial(SavedRecordingActivity.this);
    }


    /**
     * With no selection it shows an interstitial, cancels any running load and leaves; otherwise a
     * back press only clears the selection. The loop after resetSelection unmarks entries no
     * longer in recordings, which resetSelection does not reach.
     */
    @Override
    public void onBackPressed() {
        if (selectedRecordings.size() == 0) {
            AdManager.showInterstitial(SavedRecordingActivity.this);
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            super.onBackPressed();
        } else {
            resetSelection();
            for (RecordEntity recording : selectedRecordings) {
                recording.setSelected(false);
            }
            selectedRecordings.clear();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Wired to the four toolbar icons by the binding class; the id picks the action.
     */
    @OnClick({R.id.ivSelectAll, R.id.ivDelete, R.id.ivBack, R.id.ivShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSelectAll:
                toggleSelectAll();
                break;
            case R.id.ivDelete:
                confirmDelete();
                break;
            case R.id.ivShare:
                shareSelected();
                break;
        }
    }

    /**
     * Supplies this activity, as ActivityConfig, to the base class.
     */
    @Override
    protected ActivityConfig getCompletionListener() {
        return this;
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_saved_recording;
    }

    /**
     * Reads all rows off the main thread and hands them to the adapter back on it.
     */
    private class LoadRecordingsTask extends AsyncTask<Void, Void, List<RecordEntity>> {
        @Override
        protected List<RecordEntity> doInBackground(Void... voids) {
            return AppDatabase.getInstance(SavedRecordingActivity.this)
                    .recordingDao().getAll();
        }

        @Override
        protected void onPostExecute(List<RecordEntity> recordings) {
            // The old list is emptied before the field points to the new one; the empty view then
            // switches to the "no data" string, shown if the result is empty.
            SavedRecordingActivity.this.recordings.clear();
            SavedRecordingActivity.this.recordings = recordings;
            rvRecording.setEmptyData(getString(R.string.no_data_found), false);
            adapter.setRecordings(SavedRecordingActivity.this.recordings);
        }
    }
}
