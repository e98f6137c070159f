/*
 * Attaches RecordSoundActivity's fields to its layout and forwards clicks from eight views to the
 * activity's onClick, then reverses both in unbind. Views that are only displayed are looked up
 * and cast in one step. Clickable views are found, cast into their field, kept in a private field
 * and given a debounced listener, because unbind needs that reference to clear the listener. The
 * activity must not touch these fields before construction, and unbind may run only once, since it
 * nulls target and throws on a later call.
 */
package com.sg.cyveria.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sg.cyveria.R;

public class RecordSoundActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a second unbind sees null and throws.
   */
  private RecordSoundActivity target;

  /**
   * Held only so that unbind can remove this view's click listener. The other private view fields
   * follow the same pattern.
   */
  private View viewIvBack;

  private View viewIvPopupView;

  private View viewIvRefresh;

  private View viewIvPlay;

  private View viewTvSurroundEnvironment;

  private View viewIvCalibrateMeter;

  private View viewFbAdd;

  private View viewFbMinus;

  public RecordSoundActivity_ViewBinding(final RecordSoundActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method, and appears in the error if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    // Forwards the clicked view itself, so the activity's onClick can switch on its id. Every
    // listener below does the same.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType finds and casts in one call, so a view of another type at this id
    // fails with the given description.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.rvDefaultEnvironment = Utils.findRequiredViewAsType(source, R.id.rvDefaultEnvironment, "field 'rvDefaultEnvironment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivPopupView, "field 'ivPopupView' and method 'onClick'");
    target.ivPopupView = Utils.castView(view, R.id.ivPopupView, "field 'ivPopupView'", AppCompatImageView.class);
    viewIvPopupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout must declare this id as a PointerSpeedometer, or the cast fails.
    target.speedView = Utils.findRequiredViewAsType(source, R.id.speedView, "field 'speedView'", PointerSpeedometer.class);
    view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onClick'");
    target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", AppCompatImageView.class);
    viewIvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlMeterAndButton = Utils.findRequiredViewAsType(source, R.id.rlMeterAndButton, "field 'rlMeterAndButton'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", AppCompatImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The text view is clickable too, so it is both stored and given a listener.
    view = Utils.findRequiredView(source, R.id.tvSurroundEnvironment, "field 'tvSurroundEnvironment' and method 'onClick'");
    target.tvSurroundEnvironment = Utils.castView(view, R.id.tvSurroundEnvironment, "field 'tvSurroundEnvironment'", AppCompatTextView.class);
    viewTvSurroundEnvironment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCalibrateMeter, "field 'ivCalibrateMeter' and method 'onClick'");
    target.ivCalibrateMeter = Utils.castView(view, R.id.ivCalibrateMeter, "field 'ivCalibrateMeter'", AppCompatImageView.class);
    viewIvCalibrateMeter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The views from here through llText are display-only and get no listener.
    target.rlEnvironment = Utils.findRequiredViewAsType(source, R.id.rlEnvironment, "field 'rlEnvironment'", RelativeLayout.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", AppCompatTextView.class);
    target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tvAvg, "field 'tvAvg'", AppCompatTextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tvMax, "field 'tvMax'", AppCompatTextView.class);
    target.llValues = Utils.findRequiredViewAsType(source, R.id.llValues, "field 'llValues'", LinearLayout.class);
    // The layout must declare this id as a LineChart.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.tvBottomSheetTitle = Utils.findRequiredViewAsType(source, R.id.tvBottomSheetTitle, "field 'tvBottomSheetTitle'", AppCompatTextView.class);
    target.tvActualValue = Utils.findRequiredViewAsType(source, R.id.tvActualValue, "field 'tvActualValue'", AppCompatTextView.class);
    target.tvAddedValue = Utils.findRequiredViewAsType(source, R.id.tvAddedValue, "field 'tvAddedValue'", AppCompatTextView.class);
    target.tvNewValue = Utils.findRequiredViewAsType(source, R.id.tvNewValue, "field 'tvNewValue'", AppCompatTextView.class);
    target.llText = Utils.findRequiredViewAsType(source, R.id.llText, "field 'llText'", LinearLayout.class);
    // fbAdd and fbMinus are the last two clickable views and follow the same four steps as the
    // others.
    view = Utils.findRequiredView(source, R.id.fbAdd, "field 'fbAdd' and method 'onClick'");
    target.fbAdd = Utils.castView(view, R.id.fbAdd, "field 'fbAdd'", FloatingActionButton.class);
    viewFbAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fbMinus, "field 'fbMinus' and method 'onClick'");
    target.fbMinus = Utils.castView(view, R.id.fbMinus, "field 'fbMinus'", FloatingActionButton.class);
    viewFbMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clValues = Utils.findRequiredViewAsType(source, R.id.clValues, "field 'clValues'", ConstraintLayout.class);
    target.ncvCalibrateValues = Utils.findRequiredViewAsType(source, R.id.ncvCalibrateValues, "field 'ncvCalibrateValues'", NestedScrollView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.clSurroundingEnvironment = Utils.findRequiredViewAsType(source, R.id.clSurroundingEnvironment, "field 'clSurroundingEnvironment'", ConstraintLayout.class);
    target.clCalibrateValues = Utils.findRequiredViewAsType(source, R.id.clCalibrateValues, "field 'clCalibrateValues'", ConstraintLayout.class);
    // The layout must use the CustomRecyclerView class here; a plain RecyclerView at this id would
    // fail the cast.
    target.rvSurroundingValues = Utils.findRequiredViewAsType(source, R.id.rvSurroundingValues, "field 'rvSurroundingValues'", CustomRecyclerView.class);
    target.rlForCaptureBitmap = Utils.findRequiredViewAsType(source, R.id.rlForCaptureBitmap, "field 'rlForCaptureBitmap'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecordSoundActivity target = this.target;
    // Guard against a second unbind, which would otherwise hit null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the activity from keeping references to the views after
    // unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tbMain = null;
    target.rvDefaultEnvironment = null;
    target.ivPopupView = null;
    target.speedView = null;
    target.ivRefresh = null;
    target.rlMeterAndButton = null;
    target.ivPlay = null;
    target.tvSurroundEnvironment = null;
    target.ivCalibrateMeter = null;
    target.rlEnvironment = null;
    target.tvMin = null;
    target.tvAvg = null;
    target.tvMax = null;
    target.llValues = null;
    target.lineChart = null;
    target.tvBottomSheetTitle = null;
    target.tvActualValue = null;
    target.tvAddedValue = null;
    target.tvNewValue = null;
    target.llText = null;
    target.fbAdd = null;
    target.fbMinus = null;
    target.clValues = null;
    target.ncvCalibrateValues = null;
    target.rlAds = null;
    target.clSurroundingEnvironment = null;
    target.clCalibrateValues = null;
    target.rvSurroundingValues = null;
    target.rlForCaptureBitmap = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvPopupView.setOnClickListener(null);
    viewIvPopupView = null;
    viewIvRefresh.setOnClickListener(null);
    viewIvRefresh = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewTvSurroundEnvironment.setOnClickListener(null);
    viewTvSurroundEnvironment = null;
    viewIvCalibrateMeter.setOnClickListener(null);
    viewIvCalibrateMeter = null;
    viewFbAdd.setOnClickListener(null);
    viewFbAdd = null;
    viewFbMinus.setOnClickListener(null);
    viewFbMinus = null;
  }
}
