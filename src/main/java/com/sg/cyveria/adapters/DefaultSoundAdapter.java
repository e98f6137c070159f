/*
 * RecyclerView adapter that shows one line of text per string in a fixed list. onCreateViewHolder
 * inflates the row layout and MyViewHolder fills its two view fields through ButterKnife.
 * onBindViewHolder writes the string at the bound position into the text view. The list has no
 * setter, so the rows only change if the caller edits the same list and notifies the adapter.
 */
package com.sg.cyveria.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sg.cyveria.R;

import java.util.List;

public class DefaultSoundAdapter extends RecyclerView.Adapter<DefaultSoundAdapter.MyViewHolder> {
  /**
   * The caller's list is kept by reference, so its size at each call drives getItemCount; a null
   * list fails there.
   */
  private final List<String> sounds;

  class MyViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvSoundSetInDefault)
    AppCompatTextView tvSoundSetInDefault;
    @BindView(R.id.rlDefaultSound)
    RelativeLayout rlDefaultSound;

    MyViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }


  @Override
  public void onBindViewHolder(DefaultSoundAdapter.MyViewHolder holder, int position) {
    String s = this.sounds.get(position);

    // rlDefaultSound is bound but not touched here, so it keeps whatever its layout sets.
    holder.tvSoundSetInDefault.setText(s);

  }

  public DefaultSoundAdapter(List<String> sounds) {
    this.sounds = sounds;
  }

  @Override
  public DefaultSoundAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_default_sound, parent, false);

    return new DefaultSoundAdapter.MyViewHolder(itemView);
  }

  @Override
  public int getItemCount() {
    return sounds.size();
  }

}
