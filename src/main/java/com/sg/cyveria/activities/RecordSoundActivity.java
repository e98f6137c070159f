/*
 * A sound-level meter screen: it records the microphone with MediaRecorder into a temporary file
 * and polls that recorder to show live decibel readings. A background thread wakes every 200 ms
 * and posts a tick to the main thread. Each tick turns the recorder's peak amplitude into decibels
 * plus a stored calibration offset, passes it to the shared MeterState, and redraws the
 * speedometer, line chart, environment label and min/avg/max text. Saving stops the recorder,
 * copies the temporary file into the app directory and inserts a RecordEntity built from the
 * displayed values. Sharing first draws a layout into a bitmap, shares it with a text summary and
 * then saves. onCreate prepares the recorder, onResume starts polling and recording, and onPause
 * interrupts the thread and releases the recorder.
 */
package com.sg.cyveria.activities;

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

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sg.cyveria.R;
import com.sg.cyveria.adapters.DefaultSoundAdapter;
import com.sg.cyveria.adapters.SurroundingEnvironment;
import com.sg.cyveria.notification.service.RecordForGroundService;
import com.sg.cyveria.roomdatabase.AppDatabase;
import com.sg.cyveria.roomdatabase.model.RecordEntity;
import com.sg.cyveria.utils.AdManager;
import com.sg.cyveria.utils.Analytics;
import com.sg.cyveria.utils.AppConfig;
import com.sg.cyveria.utils.AppUtils;
import com.sg.cyveria.utils.Dialogs;
import com.sg.cyveria.utils.MediaFileUtils;
import com.sg.cyveria.utils.ZoomCenterCardLayoutManager;
import app.base.common.helper.CenterScrollListener;
import app.base.common.helper.MeterState;
import com.common.module.interfaces.ActivityConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordSoundActivity extends BaseAdActivity implements ActivityConfig {
    /**
     * Builds the share image in three steps. onPreExecute shows a blocking dialog and draws the
     * view into a bitmap, doInBackground writes that bitmap to a file and returns its Uri, and
     * onPostExecute shares the Uri and then stores the recording.
     */
    private class CaptureTask extends AsyncTask<Void, Void, Uri> {
        private Bitmap bitmap;

        @Override
        protected Uri doInBackground(Void... voids) {
            return AppUtils.saveBitmapToFile(bitmap, RecordSoundActivity.this);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            // The dialog is created in onPreExecute, so it exists here; it is dismissed before the
            // share sheet opens.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            shareReport(uri);
            // Runs after onShareConfirmed has set capturing to true, so saveRecording leaves the
            // recorder stopped here instead of starting a new file.
            saveRecording();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RecordSoundActivity.this);
            progressDialog.setTitle("Loading...");
            progressDialog.setMessage("Please wait until your screen bitmap is creating.");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // the views are drawn here, on the main thread that updates them
            bitmap = captureView(rlForCaptureBitmap);
        }
    }

    /**
     * Controls the bottom sheet that shows either the environment list or the calibration panel;
     * init creates it, and the click and back handlers read its state.
     */
    private BottomSheetBehavior<NestedScrollView> sheetBehavior;
    private RecordEntity recordEntity;
    private MediaRecorder recorder;

    /**
     * recordPath is the temporary file the recorder writes to, and outputPath is the copy in the
     * app directory that a save creates; both use the same fileName.
     */
    private String recordPath, outputPath, fileName;
    /**
     * Read by the polling thread's loop and by each tick; onPause and onBackPressed clear it, and
     * init and onResume set it.
     */
    private boolean running;
    /**
     * True on the share path, so saveRecording does not restart the recorder; false on the plain
     * save path.
     */
    private boolean capturing;

    private SurroundingEnvironment environmentAdapter;
    private Runnable pollRunnable;
    private Thread pollThread;
    /**
     * The last peak amplitude read from the recorder; 0 when no recorder exists.
     */
    private float lastAmplitude;
    /**
     * Kept so onBackPressed can cancel a share capture that is still running.
     */
    private AsyncTask captureTask;
    private ProgressDialog progressDialog;
    @BindView(R.id.ncvCalibrateValues)
    NestedScrollView ncvCalibrateValues;
    /**
     * Created while the activity is being constructed on the main thread, so posts from the
     * polling thread run pollRunnable there, where the views can be touched.
     */
    final Handler pollHandler = new Handler();

    /**
     * Every plotted reading is kept here in order, with sampleIndex as its x value.
     */
    ArrayList<Entry> chartEntries = new ArrayList<>();

    @BindView(R.id.tvActualValue)
    AppCompatTextView tvActualValue;
    @BindView(R.id.tvAddedValue)
    AppCompatTextView tvAddedValue;
    @BindView(R.id.tvNewValue)
    AppCompatTextView tvNewValue;
    @BindView(R.id.tvMin)
    AppCompatTextView tvMin;
    @BindView(R.id.tvAvg)
    AppCompatTextView tvAvg;
    @BindView(R.id.tvMax)
    AppCompatTextView tvMax;
    @BindView(R.id.rlForCaptureBitmap)
    RelativeLayout rlForCaptureBitmap;
    @BindView(R.id.speedView)
    PointerSpeedometer speedView;
    @BindView(R.id.tvSurroundEnvironment)
    AppCompatTextView tvSurroundEnvironment;
    @BindView(R.id.rvSurroundingValues)
    CustomRecyclerView rvSurroundingValues;
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.rlMeterAndButton)
    RelativeLayout rlMeterAndButton;
    @BindView(R.id.clSurroundingEnvironment)
    ConstraintLayout clSurroundingEnvironment;
    @BindView(R.id.clCalibrateValues)
    ConstraintLayout clCalibrateValues;
    @BindView(R.id.clValues)
    ConstraintLayout clValues;
    @BindView(R.id.ivPlay)
    AppCompatImageView ivPlay;
    @BindView(R.id.ivRefresh)
    AppCompatImageView ivRefresh;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.fbMinus)
    FloatingActionButton fbMinus;
    @BindView(R.id.fbAdd)
    FloatingActionButton fbAdd;
    @BindView(R.id.tvBottomSheetTitle)
    AppCompatTextView tvBottomSheetTitle;
    @BindView(R.id.llText)
    LinearLayout llText;
    @BindView(R.id.llValues)
    LinearLayout llValues;
    @BindView(R.id.ivPopupView)
    AppCompatImageView ivPopupView;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.rvDefaultEnvironment)
    RecyclerView rvDefaultEnvironment;
    @BindView(R.id.rlEnvironment)
    RelativeLayout rlEnvironment;
    @BindView(R.id.ivCalibrateMeter)
    AppCompatImageView ivCalibrateMeter;

    @BindView(R.id.tbMain)
    Toolbar tbMain;

    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;

    /**
     * Display names for the snapping environment list, with blank entries at both ends; filled by
     * fillEnvironmentNames.
     */
    private List<String> environmentNames = new ArrayList<>();
    /**
     * Ordered loudest first. updateEnvironmentLabel picks one entry per 10 dB band, and the
     * surrounding-environment sheet lists them all.
     */
    private String[] defaultEnvironments = new String[]{"Thunder", "Child Streaming", "Blow dryer", "Heavy truck", "Rock music", "Busy street", "Normal conversion", "Office / Rainfall", "Library / Bird call", "Whispering", "Rusting leave", "Breathing"};
    /**
     * X coordinate of the next chart point; it rises by 1 on each tick.
     */
    private float sampleIndex = 0f;

    private float calibrationOffset = 0f;
    /**
     * Index in environmentNames of the centered list item; 0 is the blank padding entry.
     */
    private int selectedPosition = 0;
    /**
     * Shared by the refresh and capture buttons, so a tap on either blocks both for 2000 ms. It
     * starts at 0, so the first tap always passes.
     */
    private long lastClickTime;

    @OnClick({R.id.ivPopupView, R.id.tvSurroundEnvironment, R.id.ivRefresh, R.id.ivPlay, R.id.ivBack, R.id.fbMinus, R.id.fbAdd, R.id.ivCalibrateMeter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivRefresh:
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                resetMeter();
                lastClickTime = SystemClock.elapsedRealtime();
                break;
            case R.id.ivPlay:
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                requestCapture();
                lastClickTime = SystemClock.elapsedRealtime();
                break;
            case R.id.ivPopupView:
                openPopupView();
                break;
            case R.id.tvSurroundEnvironment:
                showEnvironmentSheet();
                break;
            case R.id.ivCalibrateMeter:
                // The calibrate button toggles the sheet: if the sheet is expanded or half
                // expanded it is hidden, otherwise the calibration panel opens.
                if (isSheetExpanded()) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    showCalibrateSheet();
                }
                break;
            case R.id.fbMinus:
                adjustCalibration("subValue");
                break;
            case R.id.fbAdd:
                adjustCalibration("addValue");
                break;
        }
    }

    @Override
    public void refreshAds() {
        AdManager.showBanner(rlAds, this);
        AdManager.loadInterstitial(this);
    }

    private void pauseRecording() {
        stopRecorder();
    }

    /**
     * Starts at most one polling thread. The loop exits once running is false or the field no
     * longer points to this thread; onPause sets it to null. The `pollThread == this` test comes
     * first, so a null field stops the loop before isInterrupted could be called on it. An
     * interrupt during sleep is caught, which clears the flag, so the thread may post one more
     * tick before those tests end the loop.
     */
    private void startPolling() {
        if (pollThread == null) {
            pollThread = new Thread() {
                @Override
                public void run() {
                    while (running && pollThread == this && !pollThread.isInterrupted()) {
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pollHandler.post(pollRunnable);
                    }
                }
            };
            pollThread.start();
            Analytics.AnalyticsLogger.log("Noise", "start runner()");
        }
    }

    /**
     * Picks a new file name and builds both paths from it. Callers do this before each new
     * recording so that a stopped file is never overwritten.
     */
    private void initFilePaths() {
        fileName = AppUtils.generateRecordingFileName();
        outputPath = AppConfig.appDirectory;
        outputPath = outputPath + "/" + fileName;
        recordPath = AppConfig.tempDirectory;
        recordPath = recordPath + "/" + fileName;
    }

    private void startForegroundService() {
        Intent startIntent = new Intent(this, RecordForGroundService.class);
        startIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
        startService(startIntent);
    }

    private void stopForegroundService() {
        Intent stopIntent = new Intent(this, RecordForGroundService.class);
        stopIntent.setAction("ACTION_STOP");
        startService(stopIntent);
    }

    /**
     * Negative stats show as 0. The pattern "####.0" keeps one decimal and no forced integer
     * digit, so 45.67 shows as "45.7" and 0 shows as ".0". saveRecording and shareReport reuse
     * this text.
     */
    private void updateStatsText() {
        DecimalFormat decimalFormat = new DecimalFormat("####.0");
        tvMin.setText(decimalFormat.format(MeterState.minValue < 0 ? 0 : MeterState.minValue));
        tvAvg.setText(decimalFormat.format(MeterState.avgValue < 0 ? 0 : MeterState.avgValue));
        tvMax.setText(decimalFormat.format(MeterState.maxValue < 0 ? 0 : MeterState.maxValue));
    }

    /**
     * Runs from onCreate. sheetBehavior is set here, before any click handler needs it. The
     * recorder is only prepared here; recording starts in onResume.
     */
    private void init() {
        AppUtils.createAppDirectories();
        Analytics.AnalyticsLogger.log("first", "init");
        AdManager.showBanner(rlAds, this);
        AdManager.loadInterstitial(this);
        checkHomeIntent();
        startForegroundService();
        running = true;
        recordEntity = new RecordEntity();
        sheetBehavior = BottomSheetBehavior.from(ncvCalibrateValues);
        fillEnvironmentNames();
        setStatusBarTransparent();
        setupEnvironmentList();
        setupChart();
        prepareRecorder();
    }

    private void checkHomeIntent() {
        // Sets goHome when the launching intent carries the extra "GoForHome".
        if (getIntent().getStringExtra("intentValue").equals("GoForHome")) {
            goHome = true;
        }
    }

    /**
     * The list snaps its items to the center. CenterScrollListener reports the centered item
     * through setSelectedPosition, which saveRecording and shareReport read later.
     */
    private void setupEnvironmentList() {
        DefaultSoundAdapter defaultSoundAdapter = new DefaultSoundAdapter(environmentNames);
        LinearLayoutManager manager = new ZoomCenterCardLayoutManager(this);
        rvDefaultEnvironment.setLayoutManager(manager);
        rvDefaultEnvironment.setAdapter(defaultSoundAdapter);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rvDefaultEnvironment);
        rvDefaultEnvironment.addOnScrollListener(new CenterScrollListener(this, manager, this::setSelectedPosition, 0));
        manager.scrollToPositionWithOffset(0, 290);
    }

    private void setSelectedPosition(int position) {
        Analytics.AnalyticsLogger.log("position", String.valueOf(position));
        selectedPosition = position;
    }

    /**
     * The setters run in the order MediaRecorder requires: source, then format, then encoder, then
     * output file, then prepare. If prepare fails, recorder is set back to null, and startRecorder
     * will try again with new paths.
     */
    private void prepareRecorder() {
        initFilePaths();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(recordPath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e("asd", "prepare() failed");
            recorder.release();
            recorder = null;
        }
    }

    /**
     * A new adapter is built each time the sheet opens. After that, updatePollUi refreshes it on
     * every tick.
     */
    private void setupSurroundingList() {
        environmentAdapter = new SurroundingEnvironment(this, defaultEnvironments);
        rvSurroundingValues.setAdapter(environmentAdapter);
    }

    /**
     * The left axis spans 10 to 120, the same range updatePollUi gives the speedometer. The x axis
     * and the right axis are hidden.
     */
    private void setupChart() {
        lineChart.getDescription().setEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setPinchZoom(false);
        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawGridBackground(true);
        lineChart.setScaleYEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.animate();
        lineChart.setBackgroundColor(getResources().getColor(R.color.color_main_transparent));
        ChartData<ILineDataSet> initData = new LineData();
        initData.setValueTextColor(getResources().getColor(R.color.colorPrimaryDark));
        lineChart.setData(initData);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.resetAxisMinimum();
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.colorAccent));
        leftAxis.setAxisMaximum(120f);
        leftAxis.setAxisMinimum(10f);
        leftAxis.setDrawGridLines(true);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        lineChart.animateX(1500);

    }

    private void addChartPoint(float value) {
        // The point is appended before the branch below, so chartEntries already holds the newest
        // reading.
        chartEntries.add(new Entry(sampleIndex++, value));
        if (lineChart.getData() != null && chartEntries.size() == 0) {
            {
                LineDataSet dataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                dataSet.setValues(chartEntries);
                dataSet.notifyDataSetChanged();
                lineChart.getData().notifyDataChanged();
                lineChart.notifyDataSetChanged();
            }
        } else {
            // Builds a data set over all collected entries, styles it and installs it as the
            // chart's data, then scrolls the view to the newest x.
            LineDataSet lineDataSet;
            lineDataSet = new LineDataSet(chartEntries, "");
            lineDataSet.setDrawIcons(false);
            lineDataSet.enableDashedLine(0f, 0f, 0f);
            lineDataSet.setColor(Color.RED);
            lineDataSet.setCircleColor(Color.BLACK);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);
            // A new data set starts with value labels on, so this turns them off.
            lineDataSet.setDrawValues(!lineDataSet.isDrawValuesEnabled());
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setFormLineWidth(1f);
            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{0f, 0f}, 0f));
            lineDataSet.setFormSize(15.f);
            lineDataSet.setValueTextSize(9f);
            lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
            lineDataSet.setDrawFilled(true);
            // The fill runs down to the left axis minimum, which is 10 here.
            lineDataSet.setFillFormatter((dataSet, dataProvider) -> getFillMinimum(dataSet, dataProvider));
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                lineDataSet.setFillDrawable(drawable);
            } else {
                lineDataSet.setFillColor(getResources().getColor(R.color.gray));
            }
            // A new LineDataSet starts in linear mode, so this selects cubic Bézier smoothing.
            lineDataSet.setMode(lineDataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER ? LineDataSet.Mode.LINEAR : LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawCircles(false);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            ChartData<ILineDataSet> data = new LineData(dataSets);
            lineChart.moveViewToAnimated(data.getXMax(), data.getYMax(), YAxis.AxisDependency.LEFT, 1500);
            lineChart.setData(data);
            lineChart.moveViewToX(data.getXMax());
        }
    }

    private float getFillMinimum(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return lineChart.getAxisLeft().getAxisMinimum();
    }


    private void updateEnvironmentLabel() {
        // picks the label by the current level in steps of 10 dB, loudest first
        try {
            // The level is cast to int and then divided by 10. At 65.3 dB the index is 12 - 6 = 6,
            // which is "Normal conversion". Below 10 dB the index is 12 and above 129 dB it is
            // negative; both throw, and the catch leaves the previous label.
            tvSurroundEnvironment.setText(defaultEnvironments[12 - ((int) MeterState.actualValue / 10)]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEnvironmentSheet() {
        setupSurroundingList();
        clSurroundingEnvironment.setVisibility(View.VISIBLE);
        clCalibrateValues.setVisibility(View.GONE);
        sheetBehavior.setPeekHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void showCalibrateSheet() {
        clCalibrateValues.setVisibility(View.VISIBLE);
        clSurroundingEnvironment.setVisibility(View.GONE);
        updateCalibrationText();
        sheetBehavior.setPeekHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Clears the task, opens TransparentActivity and finishes this activity together with the
     * others in its affinity.
     */
    private void openPopupView() {
        AppUtils.sendCloseSystemDialogsBroadcast(this);
        Intent intent = new Intent(this, TransparentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Index 0 and index 12 hold spaces only, so the first and last real names can reach the center
     * of the snapping list.
     */
    private void fillEnvironmentNames() {
        environmentNames.add("       ");
        environmentNames.add(getString(R.string.airport));
        environmentNames.add(getString(R.string.bar));
        environmentNames.add(getString(R.string.bus_stop));
        environmentNames.add(getString(R.string.cafe));
        environmentNames.add(getString(R.string.garden));
        environmentNames.add(getString(R.string.home));
        environmentNames.add(getString(R.string.hospital));
        environmentNames.add(getString(R.string.office));
        environmentNames.add(getString(R.string.party));
        environmentNames.add(getString(R.string.railway_station));
        environmentNames.add(getString(R.string.restaurants));
        environmentNames.add("      ");
    }

    /**
     * Clears the shared meter values and the needle, then stops the current recording and starts a
     * new file, so a later save covers only the time since the reset.
     */
    private void resetMeter() {
        MeterState.minValue = 200.0f;
        MeterState.actualValue = 0.0f;
        MeterState.currentValue = 0.0f;
        MeterState.maxValue = 0.0f;
        speedView.speedTo(0.0f);
        pauseRecording();
        initFilePaths();
        startRecorder();
    }

    private void setupPollRunnable() {
        // Posted by the polling thread on each wake-up. onResume assigns it right after starting
        // the thread, whose first post comes after a 200 ms sleep.
        pollRunnable = this::onPollTick;
    }

    private void onPollTick() {
        if (running) {
            updatePollUi();
        } else {
            Analytics.AnalyticsLogger.log("runner: ", "stop runner");
        }
    }

    /**
     * getMaxAmplitude reports the peak since its previous call, so each tick measures roughly the
     * last 200 ms. For example, an amplitude of 1000 gives 20 × 3 = 60 dB, plus the stored offset.
     */
    public void updatePollUi() {
        lastAmplitude = getAmplitude();
        // A reading of 0 (no recorder, or no sample yet) is skipped, because log10(0) is negative
        // infinity. In that case MeterState keeps its last value, and the display still redraws
        // from it.
        if (lastAmplitude > 0 && lastAmplitude < 1000000) {
            // amplitude to decibels plus the user's calibration offset
            float db = AppPref.getInstance(this).getValue("CALIBRATED_VALUE ", 0f) + 20 * ((float) Math.log10(lastAmplitude));
            // The key "CALIBRATED_VALUE " includes a trailing space. Every read and write in this
            // class uses that exact string.
            MeterState.update(db);
        }
        speedView.setMinMaxSpeed(10, 120);
        speedView.speedTo(MeterState.actualValue);
        float value = MeterState.actualValue;
        // Negative levels are plotted as 0; the axis minimum of 10 then keeps them at the bottom
        // edge.
        if (value < 0) value = 0;
        addChartPoint(value);
        updateEnvironmentLabel();
        updateStatsText();
        updateCalibrationText();
        if(environmentAdapter!=null)
            environmentAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the stored offset, the current level and their sum. It runs on every tick, so the
     * panel follows the live reading.
     */
    private void updateCalibrationText() {
        tvAddedValue.setText(String.valueOf(AppPref.getInstance(this).getValue("CALIBRATED_VALUE ", 0f)));
        tvActualValue.setText(String.valueOf(MeterState.actualValue));
        float newValue = AppPref.getInstance(this).getValue("CALIBRATED_VALUE ", 0f) + MeterState.actualValue;
        tvNewValue.setText(String.valueOf(newValue));
    }

    /**
     * Each tap moves the stored offset by 0.1 from its saved value; from 1.2, for example, add
     * gives 1.3 and subtract gives 1.1. The next tick reads the new value, so the meter changes at
     * once.
     */
    private void adjustCalibration(String action) {
        if (action.equalsIgnoreCase("addValue")) {
            calibrationOffset = AppPref.getInstance(this).getValue("CALIBRATED_VALUE ", 0f) + 0.1f;
        }
        if (action.equalsIgnoreCase("subValue")) {
            calibrationOffset = AppPref.getInstance(this).getValue("CALIBRATED_VALUE ", 0f) - 0.1f;
        }
        AppPref.getInstance(this).setValue("CALIBRATED_VALUE ", calibrationOffset);
    }

    /**
     * Hides the sheet, then lets the user choose between sharing an image (onShareConfirmed) and
     * saving only (onSaveConfirmed).
     */
    private void requestCapture() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        Dialogs.showShareDeleteDialog(this, this::onShareConfirmed, this::onSaveConfirmed);
    }

    private void onShareConfirmed(View view) {
        capturing = true;
        captureTask = new CaptureTask().execute();
    }

    private void onSaveConfirmed(View view) {
        capturing = false;
        saveRecording();
    }

    /**
     * Builds the entity from the formatted text on screen and the centered list item. Position 0
     * is the blank padding entry, so it maps to the first real name. The recorder is stopped
     * before copying so the temporary file is closed, and the duration is read from the copy.
     */
    private void saveRecording() {
        if (recordEntity != null) {
            recordEntity.setAvgValue(tvAvg.getText().toString());
            recordEntity.setMaxValue(tvMax.getText().toString());
            recordEntity.setMinValue(tvMin.getText().toString());
            recordEntity.setCurrentDb(String.valueOf(MeterState.currentValue));
            recordEntity.setEnvironmentStatus(tvSurroundEnvironment.getText().toString());
            recordEntity.setDefaultStatus(selectedPosition == 0 ? environmentNames.get(1) : environmentNames.get(selectedPosition));
            recordEntity.setFileName(fileName);
            recordEntity.setFilePath(outputPath);
            recordEntity.setSelected(false);
            recordEntity.setDateOfUpdate(System.currentTimeMillis());
            pauseRecording();
            copyFile(recordPath, outputPath);
            recordEntity.setAudioDuration(MediaFileUtils.getAudioDuration(outputPath));
            // On a plain save, recording continues at once into a new file.
            if (!capturing) {
                initFilePaths();
                startRecorder();
            }
            AppDatabase.getInstance(this).recordingDao().insert(recordEntity);
            showCenteredToast(getString(R.string.audio_saved_successfully), true);
        }
    }

    /**
     * Sends the image Uri together with a text summary of the same values that saveRecording
     * stores.
     */
    private void shareReport(Uri bitmapUri) {
        String defaultStatus = selectedPosition == 0 ? environmentNames.get(1) : environmentNames.get(selectedPosition);
        String content = "Current db : " + MeterState.currentValue + "\nAvg db : " + tvAvg.getText().toString() + "\nMax db : " + tvMax.getText().toString() + "\nMin db : " + tvMin.getText().toString() + "\nDefault status : " +
                defaultStatus +
                "\nSurrounding Environment : " + tvSurroundEnvironment.getText().toString();
        AppUtils.shareImage(this, bitmapUri, content);
    }


    /**
     * The view must already have a nonzero size, or Bitmap.createBitmap throws. The view's
     * background, or white when it has none, is painted first so the image has a solid base under
     * the view.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = view.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }


    private boolean goHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Stops the polling thread and releases the recorder. onResume therefore builds a new recorder
     * and starts a new temporary file.
     */
    @Override
    protected void onPause() {
        Analytics.AnalyticsLogger.log("loading", "onPause");
        pollThread.interrupt();
        pollThread = null;
        running = false;
        pauseRecording();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.AnalyticsLogger.log("first", "resume");
        running = true;
        startPolling();
        setupPollRunnable();
        startRecorder();
    }

    /**
     * A recorder released by stopRecorder is null, so a fresh one is prepared here, with a new
     * file name. If prepare failed and recorder is still null, start() throws, and the catch only
     * logs it.
     */
    private void startRecorder() {
        try {
            if (recorder == null) {
                prepareRecorder();
            }
            recorder.start();
        } catch (Exception e) {
            Log.e("asd", "prepare() failed");
        }
    }

    /**
     * After a successful stop, release and null force the next startRecorder to prepare a new
     * recorder, because a stopped MediaRecorder cannot be started again.
     */
    public void stopRecorder() {
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies in 1 KB chunks until read returns -1. The try-with-resources block also closes both
     * streams if an exception occurs. Failures are only logged, so the caller continues with
     * whatever was written.
     */
    private void copyFile(String source, String destination) {
        try (FileInputStream in = new FileInputStream(source);
             FileOutputStream out = new FileOutputStream(destination)) {
            // Copy the bits from instream to outstream
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Returns 0 when no recorder exists; updatePollUi then skips the decibel update.
     */
    public float getAmplitude() {
        if (recorder != null)
            return recorder.getMaxAmplitude();
        else
            return 0;
    }

    private boolean isSheetExpanded() {
        int state = sheetBehavior.getState();
        return state == BottomSheetBehavior.STATE_EXPANDED || state == BottomSheetBehavior.STATE_HALF_EXPANDED;
    }

    /**
     * An open sheet is hidden first. Otherwise the screen goes to MainActivity, stops polling and
     * recording, and deletes the temporary recordings. Copies saved to the app directory are kept.
     */
    @Override
    public void onBackPressed() {
        if (isSheetExpanded()) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            if (captureTask != null) {
                captureTask.cancel(true);
            }
            startActivity(new Intent(this, MainActivity.class));
            AdManager.showInterstitial(this);
            pollThread.interrupt();
            running = false;
            stopRecorder();
            deleteOldRecordings();
            stopForegroundService();
        }
    }

    /**
     * Deletes each file directly inside the temporary directory. listFiles returns null if the
     * directory is missing, and then nothing is done.
     */
    private void deleteOldRecordings() {
        File file = new File(AppConfig.tempDirectory);
        File[] list = file.listFiles();
        if (list != null && list.length > 0) {
            for (File temp : list) {
                if (temp.exists())
                    temp.delete();
            }
        }

    }


    @Override
    protected ActivityConfig getCompletionListener() {
        return this;
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_record_sound;
    }
}
