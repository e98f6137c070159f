/*
 * Attaches MainActivity's views to its fields by id and routes clicks on five views to its
 * onClick, then reverses both in unbind. The constructor keeps each clicked view so that unbind
 * can detach its listener. unbind may run only once; a second call throws IllegalStateException.
 */
package com.sg.cyveria.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.cyveria.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  private View viewIvInApp;

  private View viewLlSoundMeter;

  private View viewLlSavedSound;

  private View viewIvAppCenter;

  private View viewIvSetting;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing, so every id here must
    // exist in activity_main.
    view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onClick'");
    target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
    viewIvInApp = view;
    // The debouncing listener ignores quick repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.llSoundMeter, "field 'llSoundMeter' and method 'onClick'");
    target.llSoundMeter = Utils.castView(view, R.id.llSoundMeter, "field 'llSoundMeter'", LinearLayout.class);
    viewLlSoundMeter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSavedSound, "field 'llSavedSound' and method 'onClick'");
    target.llSavedSound = Utils.castView(view, R.id.llSavedSound, "field 'llSavedSound'", LinearLayout.class);
    viewLlSavedSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivAppCenter and ivSetting get a listener only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "method 'onClick'");
    viewIvAppCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onClick'");
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call fails at the check above.
    this.target = null;

    target.ivInApp = null;
    target.tbMain = null;
    target.flNativeAd = null;
    target.llSoundMeter = null;
    target.llSavedSound = null;

    viewIvInApp.setOnClickListener(null);
    viewIvInApp = null;
    viewLlSoundMeter.setOnClickListener(null);
    viewLlSoundMeter = null;
    viewLlSavedSound.setOnClickListener(null);
    viewLlSavedSound = null;
    viewIvAppCenter.setOnClickListener(null);
    viewIvAppCenter = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
  }
}
