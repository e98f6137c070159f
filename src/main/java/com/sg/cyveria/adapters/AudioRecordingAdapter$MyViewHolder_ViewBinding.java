/*
 * Connects the views of one recording row to the fields of an AudioRecordingAdapter.MyViewHolder
 * and later releases them. ButterKnife.bind in the holder's constructor finds this Unbinder by the
 * holder's binary class name. The constructor looks up each view by id in the row and casts it to
 * its field type. unbind clears those fields and can run only once.
 */
package com.sg.cyveria.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.cyveria.R;

public class AudioRecordingAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it stays set until unbind, and null afterwards marks the bindings as
   * cleared.
   */
  private AudioRecordingAdapter.MyViewHolder target;

  public AudioRecordingAdapter$MyViewHolder_ViewBinding(AudioRecordingAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws as soon as the row layout lacks the id or the view has another type,
    // naming the field in the message, so a broken layout fails while the holder is built rather
    // than at bind time.
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tvStatusTitle, "field 'tvStatusTitle'", AppCompatTextView.class);
    target.tvCurrentEnvironment = Utils.findRequiredViewAsType(source, R.id.tvCurrentEnvironment, "field 'tvCurrentEnvironment'", AppCompatTextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", AppCompatTextView.class);
    target.tvMinValue = Utils.findRequiredViewAsType(source, R.id.tvMinValue, "field 'tvMinValue'", AppCompatTextView.class);
    target.tvMaxValue = Utils.findRequiredViewAsType(source, R.id.tvMaxValue, "field 'tvMaxValue'", AppCompatTextView.class);
    target.tvAvgValue = Utils.findRequiredViewAsType(source, R.id.tvAvgValue, "field 'tvAvgValue'", AppCompatTextView.class);
    // ivDefaultEnvironment is looked up as an AppCompatTextView, so the view with this id in the
    // layout must be a text view.
    target.ivDefaultEnvironment = Utils.findRequiredViewAsType(source, R.id.ivDefaultEnvironment, "field 'ivDefaultEnvironment'", AppCompatTextView.class);
    target.tvCurrentValue = Utils.findRequiredViewAsType(source, R.id.tvCurrentValue, "field 'tvCurrentValue'", AppCompatTextView.class);
    target.cvMain = Utils.findRequiredViewAsType(source, R.id.cvMain, "field 'cvMain'", CardView.class);
  }

  @Override
  public void unbind() {
    AudioRecordingAdapter.MyViewHolder target = this.target;
    // A second unbind call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the check above catches any later
    // call.
    this.target = null;

    target.ivEdit = null;
    target.tvTitle = null;
    target.tvStatusTitle = null;
    target.tvCurrentEnvironment = null;
    target.tvDuration = null;
    target.tvMinValue = null;
    target.tvMaxValue = null;
    target.tvAvgValue = null;
    target.ivDefaultEnvironment = null;
    target.tvCurrentValue = null;
    target.cvMain = null;
  }
}
