/*
 * Binds the views of a TransparentActivity layout to the activity's fields and routes taps on
 * eight of them to the activity's single onClick method. The constructor looks up every view in a
 * source view by resource id and assigns it to a field on the target. Clickable views also get a
 * debounced listener, and that view is kept in a private field. unbind reverses the process: it
 * nulls the activity's view fields, detaches each stored listener and then refuses any further
 * call.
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

/**
 * Butter Knife Unbinder for one TransparentActivity; it holds the target until unbind so the
 * activity's view fields can be cleared.
 */
public class TransparentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private TransparentActivity target;

  /**
   * This and the seven fields below keep each view that received a click listener, so unbind can
   * detach exactly those listeners without looking the views up again.
   */
  private View ivBackView;

  private View ivPopupViewView;

  private View ivRefreshView;

  private View ivPlayView;

  private View tvSurroundEnvironmentView;

  private View ivCalibrateMeterView;

  private View fbAddView;

  private View fbMinusView;

  /**
   * source must contain every id listed below, each with a compatible view class, or Butter Knife
   * throws an IllegalStateException naming the field. Lookups run in order, so a failure partway
   * leaves the earlier fields already assigned on target.
   */
  public TransparentActivity_ViewBinding(final TransparentActivity target, View source) {
    this.target = target;

    // Scratch slot reused for each clickable view, because it is needed both for the cast and for
    // attaching its listener.
    View view;
    // The quoted description only feeds the error message when the id is absent, and it names both
    // the field and the onClick binding.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    // castView is used instead of findRequiredViewAsType here because the uncast view is still
    // needed for the listener and for ivBackView.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // The debouncing listener drops further clicks that arrive before it re-enables itself on the
    // main thread, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view delegates to the same target.onClick, which must tell them apart by
        // the clicked view, typically its id.
        target.onClick(clicked);
      }
    });
    // Views with no click handler use the combined lookup-and-cast helper and are not remembered
    // by this class, since unbind has no listener to remove from them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.rvDefaultEnvironment = Utils.findRequiredViewAsType(source, R.id.rvDefaultEnvironment, "field 'rvDefaultEnvironment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivPopupView, "field 'ivPopupView' and method 'onClick'");
    target.ivPopupView = Utils.castView(view, R.id.ivPopupView, "field 'ivPopupView'", AppCompatImageView.class);
    ivPopupViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The layout's view at speedView must be a PointerSpeedometer or a subclass, otherwise the
    // cast check fails with the field name in the message.
    target.speedView = Utils.findRequiredViewAsType(source, R.id.speedView, "field 'speedView'", PointerSpeedometer.class);
    view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onClick'");
    target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", AppCompatImageView.class);
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlMeterAndButton = Utils.findRequiredViewAsType(source, R.id.rlMeterAndButton, "field 'rlMeterAndButton'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", AppCompatImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSurroundEnvironment, "field 'tvSurroundEnvironment' and method 'onClick'");
    target.tvSurroundEnvironment = Utils.castView(view, R.id.tvSurroundEnvironment, "field 'tvSurroundEnvironment'", AppCompatTextView.class);
    tvSurroundEnvironmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCalibrateMeter, "field 'ivCalibrateMeter' and method 'onClick'");
    target.ivCalibrateMeter = Utils.castView(view, R.id.ivCalibrateMeter, "field 'ivCalibrateMeter'", AppCompatImageView.class);
    ivCalibrateMeterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlEnvironment = Utils.findRequiredViewAsType(source, R.id.rlEnvironment, "field 'rlEnvironment'", RelativeLayout.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", AppCompatTextView.class);
    target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tvAvg, "field 'tvAvg'", AppCompatTextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tvMax, "field 'tvMax'", AppCompatTextView.class);
    target.llValues = Utils.findRequiredViewAsType(source, R.id.llValues, "field 'llValues'", LinearLayout.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.tvBottomSheetForSurrounding = Utils.findRequiredViewAsType(source, R.id.tvBottomSheetForSurrounding, "field 'tvBottomSheetForSurrounding'", AppCompatTextView.class);
    // The declared type here is CustomRecyclerView, not RecyclerView, so the layout must use that
    // class for rvSurroundingValues.
    target.rvSurroundingValues = Utils.findRequiredViewAsType(source, R.id.rvSurroundingValues, "field 'rvSurroundingValues'", CustomRecyclerView.class);
    target.clSurroundingEnvironment = Utils.findRequiredViewAsType(source, R.id.clSurroundingEnvironment, "field 'clSurroundingEnvironment'", ConstraintLayout.class);
    target.tvBottomSheetTitle = Utils.findRequiredViewAsType(source, R.id.tvBottomSheetTitle, "field 'tvBottomSheetTitle'", AppCompatTextView.class);
    target.llText = Utils.findRequiredViewAsType(source, R.id.llText, "field 'llText'", LinearLayout.class);
    // fbAdd and fbMinus follow the same pattern as the image views: required lookup, cast to
    // FloatingActionButton, stored, then given the shared debounced handler.
    view = Utils.findRequiredView(source, R.id.fbAdd, "field 'fbAdd' and method 'onClick'");
    target.fbAdd = Utils.castView(view, R.id.fbAdd, "field 'fbAdd'", FloatingActionButton.class);
    fbAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fbMinus, "field 'fbMinus' and method 'onClick'");
    target.fbMinus = Utils.castView(view, R.id.fbMinus, "field 'fbMinus'", FloatingActionButton.class);
    fbMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.clValues = Utils.findRequiredViewAsType(source, R.id.clValues, "field 'clValues'", ConstraintLayout.class);
    target.clCalibrateValues = Utils.findRequiredViewAsType(source, R.id.clCalibrateValues, "field 'clCalibrateValues'", ConstraintLayout.class);
    target.ncvCalibrateValues = Utils.findRequiredViewAsType(source, R.id.ncvCalibrateValues, "field 'ncvCalibrateValues'", NestedScrollView.class);
    target.tvActualValue = Utils.findRequiredViewAsType(source, R.id.tvActualValue, "field 'tvActualValue'", AppCompatTextView.class);
    target.tvAddedValue = Utils.findRequiredViewAsType(source, R.id.tvAddedValue, "field 'tvAddedValue'", AppCompatTextView.class);
    target.tvNewValue = Utils.findRequiredViewAsType(source, R.id.tvNewValue, "field 'tvNewValue'", AppCompatTextView.class);
    // Final binding; once the constructor returns, all 31 target fields are non-null.
    target.rlForCaptureBitmap = Utils.findRequiredViewAsType(source, R.id.rlForCaptureBitmap, "field 'rlForCaptureBitmap'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local so that the field can be cleared first while the fields below are
    // still reachable.
    TransparentActivity target = this.target;
    // A second unbind, or one after a failed clear, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, code in the activity that touches these fields sees null, so view access
    // after unbind must be guarded.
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
    target.tvBottomSheetForSurrounding = null;
    target.rvSurroundingValues = null;
    target.clSurroundingEnvironment = null;
    target.tvBottomSheetTitle = null;
    target.llText = null;
    target.fbAdd = null;
    target.fbMinus = null;
    target.clValues = null;
    target.clCalibrateValues = null;
    target.ncvCalibrateValues = null;
    target.tvActualValue = null;
    target.tvAddedValue = null;
    target.tvNewValue = null;
    target.rlForCaptureBitmap = null;

    // Each anonymous listener captures target, so a view that outlives the activity would keep the
    // activity reachable until its listener is removed here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPopupViewView.setOnClickListener(null);
    ivPopupViewView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvSurroundEnvironmentView.setOnClickListener(null);
    tvSurroundEnvironmentView = null;
    ivCalibrateMeterView.setOnClickListener(null);
    ivCalibrateMeterView = null;
    fbAddView.setOnClickListener(null);
    fbAddView = null;
    fbMinusView.setOnClickListener(null);
    // All eight stored views are released as well, so this binding object holds no view or
    // activity references after unbind.
    fbMinusView = null;
  }
}
