/*
 * Connects the single condition text view of a SurroundingEnvironment row to its holder and clears
 * it again on unbind. ButterKnife.bind in the holder's constructor finds this class by name, and
 * the lookup throws at once if the id is missing or has another type.
 */
package com.sg.cyveria.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.cyveria.R;

public class SurroundingEnvironment$MyViewHolder_ViewBinding implements Unbinder {
  private SurroundingEnvironment.MyViewHolder target;

  public SurroundingEnvironment$MyViewHolder_ViewBinding(
      SurroundingEnvironment.MyViewHolder target, View source) {
    this.target = target;

    target.tvSurroundingCondition = Utils.findRequiredViewAsType(source, R.id.tvSurroundingCondition, "field 'tvSurroundingCondition'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SurroundingEnvironment.MyViewHolder target = this.target;
    // A repeated unbind throws, since target is nulled before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSurroundingCondition = null;
  }
}
