/*
 * Runs a live sound-level meter screen: while the activity is resumed, a background thread wakes
 * every 200 ms and posts a tick to a main-thread handler. Each tick reads the recorder's peak
 * amplitude, converts it to decibels plus a stored calibration offset, and feeds the value through
 * MeterState to the speedometer, line chart, environment label and min/avg/max texts. The
 * MediaRecorder writes to a temp file whose path updateFilePaths regenerates before each start;
 * saving stops the recorder, copies that file into the app directory and inserts a RecordEntity.
 * onResume starts the poller and recorder and onPause stops both, while back press also clears the
 * temp files and stops the foreground service. A bottom sheet switches between calibration
 * controls and the surrounding-environment list, and sharing draws a view into a bitmap before
 * sharing and saving.
 */
package com.sg.cyveria.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.common.helper.CenterScrollListener;
import app.base.common.helper.MeterState;
import com.common.module.interfaces.ActivityConfig;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sg.cyveria.R;
import com.sg.cyveria.adapters.DefaultSoundAdapter;
import com.sg.cyveria.adapters.SurroundingEnvironment;
import com.sg.cyveria.notification.service.RecordForGroundService;
import com.sg.cyveria.roomdatabase.AppDatabase;
import com.sg.cyveria.roomdatabase.model.RecordEntity;
import com.sg.cyveria.utils.Analytics;
import com.sg.cyveria.utils.AppConfig;
import com.sg.cyveria.utils.AppUtils;
import com.sg.cyveria.utils.Dialogs;
import com.sg.cyveria.utils.MediaFileUtils;
import com.sg.cyveria.utils.ZoomCenterCardLayoutManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The two chart-selection callbacks near the end of the class only log.
 */
public class TransparentActivity extends BaseAdActivity implements OnChartValueSelectedListener {

    @Override
    protected ActivityConfig getCompletionListener() {
        return null;
    }

    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.tvAvg)
    AppCompatTextView tvAvg;
    @BindView(R.id.tvMax)
    AppCompatTextView tvMax;
    @BindView(R.id.tvMin)
    AppCompatTextView tvMin;
    @BindView(R.id.speedView)
    PointerSpeedometer speedView;
    @BindView(R.id.llText)
    LinearLayout llText;
    @BindView(R.id.rvDefaultEnvironment)
    RecyclerView rvDefaultEnvironment;
    @BindView(R.id.rvSurroundingValues)
    CustomRecyclerView rvSurroundingValues;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivRefresh)
    AppCompatImageView ivRefresh;
    @BindView(R.id.clValues)
    ConstraintLayout clValues;
    @BindView(R.id.tvSurroundEnvironment)
    AppCompatTextView tvSurroundEnvironment;
    @BindView(R.id.llValues)
    LinearLayout llValues;
    @BindView(R.id.ivPopupView)
    AppCompatImageView ivPopupView;
    @BindView(R.id.ncvCalibrateValues)
    NestedScrollView ncvCalibrateValues;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.clSurroundingEnvironment)
    ConstraintLayout clSurroundingEnvironment;
    @BindView(R.id.rlEnvironment)
    RelativeLayout rlEnvironment;
    @BindView(R.id.clCalibrateValues)
    ConstraintLayout clCalibrateValues;
    @BindView(R.id.rlMeterAndButton)
    RelativeLayout rlMeterAndButton;
    @BindView(R.id.ivCalibrateMeter)
    AppCompatImageView ivCalibrateMeter;
    @BindView(R.id.tvBottomSheetTitle)
    AppCompatTextView tvBottomSheetTitle;
    @BindView(R.id.tvBottomSheetForSurrounding)
    AppCompatTextView tvBottomSheetForSurrounding;
    @BindView(R.id.tvAddedValue)
    AppCompatTextView tvAddedValue;
    @BindView(R.id.tvActualValue)
    AppCompatTextView tvActualValue;
    @BindView(R.id.tvNewValue)
    AppCompatTextView tvNewValue;
    @BindView(R.id.fbMinus)
    FloatingActionButton fbMinus;
    @BindView(R.id.fbAdd)
    FloatingActionButton fbAdd;
    @BindView(R.id.ivPlay)
    AppCompatImageView ivPlay;
    @BindView(R.id.rlForCaptureBitmap)
    RelativeLayout rlForCaptureBitmap;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity, which is the main thread; this is how the poller hands meter updates back to
     * the UI.
     */
    final Handler pollHandler = new Handler();

    /**
     * Holds every sample plotted since creation; the refresh button does not clear it, so x values
     * keep rising across resets.
     */
    ArrayList<Entry> entries = new ArrayList<Entry>();
    RecordEntity recordEntity;
    /**
     * Twelve labels ordered loudest first; updateEnvironmentLabel picks one by decibel band, and
     * the surrounding adapter shows the same array.
     */
    private String[] environmentNames = {"Thunder", "Child Streaming", "Blow dryer", "Heavy truck", "Rock music", "Busy street",
            "Normal conversion", "Office / Rainfall", "Library / Bird call", "Whispering", "Rusting leave", "Breathing"};
    /**
     * Poller thread; onPause sets it to null so that startRunner builds a new one on resume and
     * the old loop's identity check fails.
     */
    private Thread runnerThread;
    /**
     * Posted to pollHandler by the poller; it is read at every post, so replacing it in onResume
     * reaches the running thread.
     */
    private Runnable runner;
    private float entryIndex = 0f;
    /**
     * Readers use the stored preference rather than this field; it only carries the new offset
     * into setValue.
     */
    private float addedValue = 0f; //For calibration.
    private float lastAmplitude;
    private boolean running;
    private MediaRecorder recorder;
    /**
     * The same file name lives in two directories: the recorder writes here and saveRecord copies
     * the result to actualPath.
     */
    private String tempPath;
    private String actualPath;
    private BottomSheetBehavior<NestedScrollView> bottomSheet;
    private SurroundingEnvironment surroundingAdapter;
    private String fileName;
    /**
     * Shared by every debounced button, so an accepted tap on one also starts the wait for the
     * others.
     */
    private long lastClickTime;
    private List<String> environmentLabels = new ArrayList<>();
    /**
     * Position centered in the default-environment list; index 0 is the blank first entry and is
     * saved as index 1.
     */
    private int selectedIndex = 0;
    private AsyncTask<Void, Void, Uri> captureTask;
    private ProgressDialog progressDialog;
    /**
     * Set by the dialog callbacks; while true, saveRecord leaves the recorder stopped after
     * copying.
     */
    private boolean isSharing;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One-time setup only; recording and polling begin in onResume, which runs after this.
        init();
    }

    // ------------------------------------------------ Functions---------------------------------------------------------------------------------------------------

    private void tick() {
        // Runs on the main thread for each post; a post already queued when running turns false
        // only logs.
        if (running) {
            updateMeter();
        } else {
            Analytics.AnalyticsLogger.log("runner: ", "stop runner");
        }
    }

    /**
     * Copies through a 1 KB buffer; any failure is only logged, so the destination may be missing
     * or partial while the caller carries on.
     */
    private void copyFile(String fromPath, String toPath) {
        Analytics.AnalyticsLogger.log("tempPath", fromPath);
        Analytics.AnalyticsLogger.log("actualPath", toPath);
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(fromPath);
            outputStream = new FileOutputStream(toPath);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            inputStream.close();
            // Streams are set to null once closed so the finally block closes only what an
            // exception left open.
            inputStream = null;

            // write the output file
            outputStream.flush();
            // The output is flushed before closing so buffered bytes reach the file.
            outputStream.close();
            outputStream = null;
        } catch (FileNotFoundException e) {

            Log.e("tag", e.getMessage());

        } catch (Exception e) {

            Log.e("tag", e.getMessage());

        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                Log.e("tag", e.getMessage());
            }
        }


    }

    private void showCalibrate() {
        // The sheet hosts two panels; showing one hides the other, and the calibration figures are
        // filled in before the sheet expands.
        clCalibrateValues.setVisibility(View.VISIBLE);
        clSurroundingEnvironment.setVisibility(View.GONE);
        updateCalibrationText();
        bottomSheet.setPeekHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void showEnvironment() {
        // The adapter is rebuilt each time this panel opens; once it exists, updateMeter refreshes
        // it on every tick.
        setupSurroundingAdapter();
        clSurroundingEnvironment.setVisibility(View.VISIBLE);
        clCalibrateValues.setVisibility(View.GONE);
        bottomSheet.setPeekHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void openPopupView() {
        Intent intent = new Intent(this, RecordSoundActivity.class);
        // Opens the record screen in a new task and finishAffinity closes this task's activities;
        // leaving this screen triggers onPause, which releases the recorder.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intentValue", "GoForHome");
        startActivity(intent);
        finishAffinity();
    }

    private void fillEnvironmentLabels() {
        // Blank entries sit at both ends of the 13-item list; saving and sharing map the first
        // blank, index 0, to the first real label.
        environmentLabels.add("       ");
        environmentLabels.add(getString(R.string.airport));
        environmentLabels.add(getString(R.string.bar));
        environmentLabels.add(getString(R.string.bus_stop));
        environmentLabels.add(getString(R.string.cafe));
        environmentLabels.add(getString(R.string.garden));
        environmentLabels.add(getString(R.string.home));
        environmentLabels.add(getString(R.string.hospital));
        environmentLabels.add(getString(R.string.office));
        environmentLabels.add(getString(R.string.party));
        environmentLabels.add(getString(R.string.railway_station));
        environmentLabels.add(getString(R.string.restaurants));
        environmentLabels.add("      ");
    }

    private void resetValues() {
        // minValue starts at 200, above the 10–120 meter range, while the other values start at 0.
        MeterState.minValue = 200f;
        MeterState.actualValue = 0f;
        MeterState.currentValue = 0f;
        MeterState.maxValue = 0f;
        speedView.speedTo(0f);
        // Recording restarts into a freshly named file; the previous temp file stays in the temp
        // directory until deleteTempFiles runs on back press.
        stopRecording();
        updateFilePaths();
        startRecording();
    }

    private void saveRecord() {
        // init always creates the entity, and the same instance is filled and inserted on every
        // save.
        if (recordEntity != null) {
            // Min, avg and max are stored as the formatted on-screen strings, not as the
            // MeterState floats.
            recordEntity.setAvgValue(tvAvg.getText().toString());
            recordEntity.setMaxValue(tvMax.getText().toString());
            recordEntity.setMinValue(tvMin.getText().toString());
            recordEntity.setCurrentDb(String.valueOf(MeterState.currentValue));
            recordEntity.setEnvironmentStatus(tvSurroundEnvironment.getText().toString());
            // Index 0 is the blank padding entry, so an unchanged list saves the first real label
            // instead.
            recordEntity.setDefaultStatus(selectedIndex == 0 ? environmentLabels.get(1) : environmentLabels.get(selectedIndex));
            recordEntity.setFileName(fileName);
            recordEntity.setFilePath(actualPath);
            recordEntity.setSelected(false);
            recordEntity.setDateOfUpdate(System.currentTimeMillis());
            // The recorder is stopped and released before the copy so the temp file is complete;
            // the duration is then read from the copy.
            stopRecording();
            copyFile(tempPath, actualPath);
            recordEntity.setAudioDuration(MediaFileUtils.getAudioDuration(actualPath));
            // When sharing, recording stays stopped here and starts again only on a later
            // onResume.
            if (!isSharing) {
                updateFilePaths();
                startRecording();
            }
            // The insert runs on the calling thread, which is the main thread for both the save
            // dialog and onPostExecute.
            AppDatabase.getInstance(this).recordingDao().insert(recordEntity);
            showCenteredToast(getString(R.string.audio_saved_successfully), true);
        }
    }


    private void setupEnvironmentList() {
        DefaultSoundAdapter defaultSoundAdapter = new DefaultSoundAdapter(environmentLabels);
        LinearLayoutManager linearLayoutManager = new ZoomCenterCardLayoutManager(this);
        rvDefaultEnvironment.setLayoutManager(linearLayoutManager);
        rvDefaultEnvironment.setAdapter(defaultSoundAdapter);
        // snap list items into place
        new LinearSnapHelper().attachToRecyclerView(rvDefaultEnvironment);

        // CenterScrollListener reports the centered position to onPositionSelected, which stores
        // it in selectedIndex.
        rvDefaultEnvironment.addOnScrollListener(new CenterScrollListener(this, linearLayoutManager, this::onPositionSelected, 0));
        linearLayoutManager.scrollToPositionWithOffset(0, 290);
    }

    private void setupSurroundingAdapter() {
        surroundingAdapter = new SurroundingEnvironment(this, environmentNames);
        rvSurroundingValues.setAdapter(surroundingAdapter);
    }

    private void updateCalibrationText() {
        // The preference key ends in a space; every read and write in this class uses that exact
        // string, so changing it in one place loses the stored offset.
        tvAddedValue.setText(String.valueOf(AppPref.getInstance(this).getValue("CALIBRATED_VALUE ", 0f)));
        tvActualValue.setText(String.valueOf(MeterState.actualValue));
        // Example: a stored offset of 1.5 and an actual value of 62.0 show 63.5.
        float newValue = AppPref.getInstance(this).getValue("CALIBRATED_VALUE ", 0f) + MeterState.actualValue;
        tvNewValue.setText(String.valueOf(newValue));
    }

    private void addChartEntry(float value) {
        // x values run 0, 1, 2… from entryIndex, one per tick, which is roughly five per second.
        entries.add(new Entry(this.entryIndex++, value));
        if (lineChart.getData() != null && entries.size() == 0) {
            LineDataSet dataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            dataSet.setValues(entries);
            dataSet.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineData data;
            LineDataSet lineDataSet;
            lineDataSet = new LineDataSet(entries, "");
            lineDataSet.setDrawIcons(false);
            lineDataSet.enableDashedLine(0, 0, 0);
            // red line, black points
            lineDataSet.setColor(Color.RED);
            lineDataSet.setCircleColor(Color.BLACK);
            // line thickness and point size
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);
            // toggle value labels and drop the circle hole
            lineDataSet.setDrawValues(!lineDataSet.isDrawValuesEnabled());
            lineDataSet.setDrawCircleHole(false);
            // customize legend entry
            lineDataSet.setFormLineWidth(1f);
            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{0, 0}, 0f));
            lineDataSet.setFormSize(15.f);
            // text size of values
            lineDataSet.setValueTextSize(9f);
            // draw selection line as dashed
            lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
            // set the filled area
            lineDataSet.setDrawFilled(true);
            // The fill reaches down to the left axis minimum, which setupChart sets to 10.
            lineDataSet.setFillFormatter((dataSet, dataProvider) -> getLeftAxisMinimum(dataSet, dataProvider));
            // set color of filled area
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The chart library supports drawable fills only from API 18, so older devices get
                // a flat gray fill instead.
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                lineDataSet.setFillDrawable(drawable);
            } else {
                lineDataSet.setFillColor(getResources().getColor(R.color.gray));
            }
            // A new LineDataSet starts in LINEAR mode, so this toggle selects cubic Bézier curves.
            lineDataSet.setMode(lineDataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER
                    ? LineDataSet.Mode.LINEAR
                    : LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawCircles(false);
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(lineDataSet); // add the data sets
            // create a data object with the data sets
            data = new LineData(dataSets);
            // The animated move is aimed at the newest point; after setData, moveViewToX jumps
            // directly to the latest x.
            lineChart.moveViewToAnimated(data.getXMax(), data.getYMax(), YAxis.AxisDependency.LEFT, 1500);
            // set data
            lineChart.setData(data);
            lineChart.moveViewToX(data.getXMax());
        }
    }

    private void updateEnvironmentLabel() {
        try {
            // The cast binds before the integer division: 65.3 gives 65 / 10 = 6, so "Normal
            // conversion"; 120 gives index 0. Values under 10 or at 130 and above fall outside
            // 0–11, and the caught exception leaves the label unchanged.
            tvSurroundEnvironment.setText(environmentNames[12 - (int) MeterState.actualValue / 10]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareRecord(Uri bitmapUri) {
        // Uses the same default-status mapping as saveRecord, so the shared text and the saved
        // record agree.
        String description = "File name : " + fileName + "\n" +
                "Current db : " + MeterState.currentValue + "\n" +
                "Avg db : " + tvAvg.getText().toString() + "\n" +
                "Max db : " + tvMax.getText().toString() + "\n" +
                "Min db : " + tvMin.getText().toString() + "\n" +
                "Default status : " + (selectedIndex == 0 ? environmentLabels.get(1) : environmentLabels.get(selectedIndex)) + "\n" +
                "Surrounding Environment : " + tvSurroundEnvironment.getText().toString();


        AppUtils.shareImage(this, bitmapUri, description);

    }

    /**
     * Records microphone audio as AMR narrowband in a 3GPP container at tempPath, which
     * updateFilePaths must set first. If prepare fails, recorder becomes null, so getAmplitude
     * returns 0 and updateMeter skips the reading.
     */
    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(tempPath);

        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e("asd", "prepare() failed");
            recorder.release();
            recorder = null;
            return;
        }

        recorder.start();
    }

    private void createRunner() {
        runner = () -> tick();
    }

    private void stopRecording() {
        releaseRecorder();
    }

    @Override
    public void onBackPressed() {
        // An open bottom sheet absorbs the first back press and is only hidden.
        if (isBottomSheetOpen()) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            return;
        }
        // running = false ends the poller loop at its next check; the recorder is stopped before
        // its temp file is deleted.
        runnerThread.interrupt();
        running = false;
        stopRecording();
        deleteTempFiles();
        stopForegroundService();
        // cancel(true) prevents onPostExecute, so a pending capture neither shares nor saves after
        // the screen closes.
        if (captureTask != null) {
            captureTask.cancel(true);
        }
        super.onBackPressed();
    }

    private void init() {

        // The runner must exist before the poller posts it, and the labels must be filled before
        // setupEnvironmentList hands them to the adapter.
        createRunner();
        running = true;
        recordEntity = new RecordEntity();
        bottomSheet = BottomSheetBehavior.from(ncvCalibrateValues);
        fillEnvironmentLabels();
        setStatusBarTransparent();
        setupEnvironmentList();
        setupChart();
    }

    private void adjustCalibration(String action) {
        // Each tap moves the saved offset by 0.1 dB, for example 0.3 becomes 0.4 on fbAdd; an
        // action matching neither string stores addedValue again unchanged.
        if (action.equalsIgnoreCase("addValue")) {
            addedValue = AppPref.getInstance(this).getValue("CALIBRATED_VALUE ", 0f) + .1f;
        }
        if (action.equalsIgnoreCase("subValue")) {
            addedValue = AppPref.getInstance(this).getValue("CALIBRATED_VALUE ", 0f) - .1f;
        }
        AppPref.getInstance(this).setValue("CALIBRATED_VALUE ", addedValue);
    }

    private void updateMeterTexts() {
        // "####.0" keeps one decimal and forces no integer digit: 45.67 shows as 45.7 and 0 as
        // ".0". Negative values display as 0.
        DecimalFormat decimalFormat = new DecimalFormat("####.0");
        tvMin.setText(decimalFormat.format(MeterState.minValue < 0 ? 0 : MeterState.minValue));
        tvAvg.setText(decimalFormat.format(MeterState.avgValue < 0 ? 0 : MeterState.avgValue));
        tvMax.setText(decimalFormat.format(MeterState.maxValue >= 0 ? MeterState.maxValue : 0));
    }

    private float getLeftAxisMinimum(ILineDataSet dataSet, LineDataProvider provider) {
        // Both arguments are ignored; the fill always ends at the axis minimum.
        return lineChart.getAxisLeft().getAxisMinimum();
    }

    private void stopForegroundService() {
        // The stop request is delivered as an ACTION_STOP intent through startService, not through
        // stopService.
        Intent stopIntent = new Intent(this, RecordForGroundService.class);
        stopIntent.setAction("ACTION_STOP");
        startService(stopIntent);
    }

    private void updateFilePaths() {
        // Both paths share one generated name: the temp path is the recording target and the
        // app-directory path is where saves go.
        fileName = AppUtils.generateRecordingFileName();
        actualPath = AppConfig.appDirectory;
        actualPath += "/".concat(fileName);
        tempPath = AppConfig.tempDirectory;
        tempPath += "/".concat(fileName);
    }

    private void startRunner() {
        // Keeps one poller at a time; a thread is created only when the field is null, which
        // onPause guarantees.
        if (runnerThread == null) {
            runnerThread = new Thread() {
                @Override
                public void run() {

                    // The identity check ends an old thread once the field is cleared or replaced,
                    // even when its interrupt arrives during sleep, where the catch swallows it
                    // and clears the interrupt flag.
                    while (running && (runnerThread == this)
                            && (!runnerThread.isInterrupted())) {

                        try {
                            // 200 ms between posts; the loop never touches views itself and only
                            // posts the runner to the main-thread handler.
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Let the UI thread do his important work
                        pollHandler.post(runner);
                    }
                }
            };
            runnerThread.start();
            Analytics.AnalyticsLogger.log("Noise", "start runner()");
        }
    }

    private void deleteTempFiles() {
        File dir = new File(AppConfig.tempDirectory);
        // Deletes every entry in the temp directory, including the file the just-released recorder
        // wrote.
        for (File item : dir.listFiles()) {
            if (item.exists()) {
                item.delete();
            }
        }
    }

    private void setupChart() {
        // show description text
        lineChart.getDescription().setEnabled(true);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // Dragging and scaling stay on, while pinch zoom and double-tap zoom are off.
        lineChart.setPinchZoom(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawGridBackground(true);
        lineChart.setScaleYEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.animate();


        lineChart.setBackgroundColor(getResources().getColor(R.color.gray_light));

        // add data
        LineData data = new LineData();
        // The chart starts with empty data; the first addChartEntry call replaces it with a styled
        // set.
        data.setValueTextColor(getResources().getColor(R.color.colorPrimaryDark));


        // add empty data
        lineChart.setData(data);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

        xAxis.setDrawGridLines(false);
        // The x axis is hidden entirely, since its values are only sample counts.
        xAxis.setEnabled(false);

        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.resetAxisMinimum();


        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.colorAccent));
        // The left axis is fixed to 10–120, the same range the speedometer uses.
        leftAxis.setAxisMaximum(120f);
        leftAxis.setAxisMinimum(10f);
        leftAxis.setDrawGridLines(true);


        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        lineChart.animateX(1500);

    }

    private void showPlayDialog() {
        // The sheet is hidden first; both dialog choices end in saveRecord, and sharing captures
        // and shares beforehand.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        Dialogs.showShareDeleteDialog(this, this::onShareConfirmed, this::onSaveConfirmed);
    }

    @Override
    protected void onPause() {
        Analytics.AnalyticsLogger.log("loading", "onPause");
        // Clearing the field lets onResume start a fresh poller and makes the old loop exit;
        // stopping the recorder releases the microphone while paused.
        runnerThread.interrupt();
        runnerThread = null;
        running = false;
        stopRecording();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // running must be true before the thread starts or its loop exits at once; new paths
            // come before startRecording because the recorder writes to tempPath.
            running = true;
            startRunner();
            createRunner();
            updateFilePaths();
            startRecording();
        } catch (Exception e) {
            // Any failure during this setup only shows a toast and leaves polling or recording
            // partly started.
            showToast("Something went wrong, please try again!", true);
        }
    }

    public void releaseRecorder() {
        if (recorder != null) {
            // stop() finalizes the output file before release() frees the recorder; the field is
            // cleared so later calls do nothing.
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    public void updateMeter() {

        // getMaxAmplitude returns the peak since the previous call, so each reading covers the
        // last poll interval.
        lastAmplitude = this.getAmplitude();

        // A zero reading, whether silence or no recorder, skips the update; the display below
        // still refreshes from the previous MeterState values.
        if ((lastAmplitude > 0) && (lastAmplitude < 1000000.0f)) {
            // Example: amplitude 1000 gives 20 × 3 = 60 dB plus the calibration offset; the 16-bit
            // maximum 32767 gives about 90.3 dB.
            MeterState.update(20.0f * (float) Math.log10(lastAmplitude) + AppPref.getInstance(this).getValue("CALIBRATED_VALUE ", 0f));
        }

        speedView.setMinMaxSpeed(10, 120);
        speedView.speedTo(MeterState.actualValue);

        // Negative values are plotted as 0.
        addChartEntry(!(MeterState.actualValue < 0) ? MeterState.actualValue : 0f);
        updateEnvironmentLabel();
        updateMeterTexts();
        updateCalibrationText();
        if (surroundingAdapter != null) {
            surroundingAdapter.notifyDataSetChanged();
        }
    }

    private boolean isBottomSheetOpen() {
        // Half-expanded also counts as open, for both the back button and the calibrate toggle.
        return bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED || bottomSheet.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED;
    }

    private void onShareConfirmed(View view) {
        isSharing = true;
        // Keeping the task lets onBackPressed cancel a capture that has not finished.
        captureTask=new CaptureBitmapTask().execute();
    }

    private void onSaveConfirmed(View view) {
        isSharing = false;
        saveRecord();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.ivBack, R.id.ivPopupView, R.id.ivRefresh, R.id.ivPlay, R.id.tvSurroundEnvironment, R.id.ivCalibrateMeter, R.id.fbAdd, R.id.fbMinus})
    public void onClick(View view) {
        // The debounced cases drop a tap that comes within 1 s or 2 s of the last accepted one
        // without resetting the timer; the calibrate and plus/minus buttons are not debounced.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivPopupView:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                } else {
                    openPopupView();
                }
                lastClickTime = SystemClock.elapsedRealtime();
                break;
            case R.id.ivRefresh:
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                } else {
                    resetValues();
                }
                lastClickTime = SystemClock.elapsedRealtime();
                break;
            case R.id.tvSurroundEnvironment:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                } else {
                    showEnvironment();
                }
                lastClickTime = SystemClock.elapsedRealtime();
                break;
            case R.id.ivCalibrateMeter:
                // Toggles the sheet: it hides whichever panel is open, otherwise it opens
                // calibration.
                if (isBottomSheetOpen()) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    showCalibrate();
                }
                break;
            case R.id.ivPlay:
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                } else {
                    showPlayDialog();
                }
                lastClickTime = SystemClock.elapsedRealtime();
                break;
            case R.id.fbAdd:
                adjustCalibration("addValue");
                break;
            case R.id.fbMinus:
                adjustCalibration("subValue");
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected() {
        Analytics.AnalyticsLogger.log("Nothing selected", "Nothing selected.");
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Only logs; no chart behavior depends on the selection.
        Analytics.AnalyticsLogger.log("Entry selected", e.toString());

    }

    private void onPositionSelected(int position) {
        Analytics.AnalyticsLogger.log("position", String.valueOf(position));
        // Read by saveRecord and shareRecord for the default status.
        selectedIndex = position;
    }

    public float getAmplitude() {
        if (recorder != null) {
            // Returns 0 when no recorder is active, which updateMeter treats as no reading.
            return recorder.getMaxAmplitude();
        } else {
            return 0;
        }
    }

    /**
     * Works in three steps: onPreExecute on the main thread shows a blocking progress dialog and
     * draws the view into a bitmap, doInBackground writes that bitmap to a file, and onPostExecute
     * shares the resulting URI and then saves the record.
     */
    private class CaptureBitmapTask extends AsyncTask<Void, Void, Uri> {
        private Bitmap bitmap;

        @Override
        protected Uri doInBackground(Void... voids) {
            return AppUtils.saveBitmapToFile(bitmap, TransparentActivity.this);
        }

        @Override
        protected void onPostExecute(Uri bitmapUri) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Sharing comes before saving; isSharing is still true, so saveRecord leaves the
            // recorder stopped.
            shareRecord(bitmapUri);
            saveRecord();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransparentActivity.this);
            progressDialog.setTitle("Loading...");
            progressDialog.setMessage("Please wait until your screen bitmap is creating.");
            progressDialog.setCancelable(false);
            // The view is drawn here, on the main thread, because views may only be drawn there;
            // only the file write runs in the background.
            progressDialog.show();
            // the views are drawn here, on the main thread that updates them
            bitmap = captureView(rlForCaptureBitmap);
        }
    }

    public Bitmap captureView(View view) {
        // The bitmap takes the view's current laid-out size, and a zero width or height makes
        // createBitmap throw. Areas without a background come out white rather than transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }
}
