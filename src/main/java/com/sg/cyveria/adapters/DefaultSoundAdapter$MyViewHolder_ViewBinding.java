/*
 * Connects the two views of a default sound row to a DefaultSoundAdapter.MyViewHolder and clears
 * them again on unbind. ButterKnife.bind in the holder's constructor reaches this class by name,
 * and each lookup throws at once if the layout lacks the id or has the wrong view type.
 */
package com.sg.cyveria.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.cyveria.R;

public class DefaultSoundAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DefaultSoundAdapter.MyViewHolder target;

  public DefaultSoundAdapter$MyViewHolder_ViewBinding(DefaultSoundAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvSoundSetInDefault = Utils.findRequiredViewAsType(source, R.id.tvSoundSetInDefault, "field 'tvSoundSetInDefault'", AppCompatTextView.class);
    target.rlDefaultSound = Utils.findRequiredViewAsType(source, R.id.rlDefaultSound, "field 'rlDefaultSound'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DefaultSoundAdapter.MyViewHolder target = this.target;
    // Throws on a second call; this.target is nulled before the fields so that later calls are
    // caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSoundSetInDefault = null;
    target.rlDefaultSound = null;
  }
}
