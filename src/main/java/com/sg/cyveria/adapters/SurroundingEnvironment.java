/*
 * RecyclerView adapter that lists environment labels and colours the one row matching the current
 * meter reading. Each bind reads the shared static MeterState.actualValue, maps it to a row index,
 * and gives that row the primary colour and every other row a fixed colour. The highlight follows
 * the reading only when rows are rebound, so the caller must refresh the adapter as the value
 * changes.
 */
package com.sg.cyveria.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.base.common.helper.MeterState;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sg.cyveria.R;

public class SurroundingEnvironment extends RecyclerView.Adapter<
    SurroundingEnvironment.MyViewHolder> {
  /**
   * Array supplied by the caller; its length is the row count and its entries are the labels, by
   * position.
   */
  private String[] environments;
  private Context context;

  public SurroundingEnvironment(Context context, String[] environments) {
    this.context = context;
    this.environments = environments;
  }

  public class MyViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvSurroundingCondition)
    AppCompatTextView tvSurroundingCondition;

    MyViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }


  @Override
  public void onBindViewHolder(SurroundingEnvironment.MyViewHolder holder, int position) {
    // The cast truncates the fractional part of the reading.
    int level = (int) MeterState.actualValue;
    // One row per 10 units of level, counted down from row 12
    int i = 12 - (level / 10);
    // Example: level 57 gives 57 / 10 = 5, so row 7 is highlighted; levels of 130 or more give a
    // negative index and no row matches, and levels from -9 to 9 all land on row 12 because
    // integer division truncates toward zero.
    if (i == position) {
      holder.tvSurroundingCondition.setTextColor(context.getResources()
                                                        .getColor(R.color.colorPrimary));
    }
    else {
      // Both branches set a colour so a recycled row that was highlighted before loses it.
      holder.tvSurroundingCondition.setTextColor(Color.parseColor("#214F4B"));
    }
    // Throws ArrayIndexOutOfBoundsException if the array shrank after the adapter counted its
    // rows.
    holder.tvSurroundingCondition.setText(environments[position]);

  }

  @Override
  public SurroundingEnvironment.MyViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_surrounding_condition, parent, false);

    return new SurroundingEnvironment.MyViewHolder(itemView);
  }

  @Override
  public int getItemCount() {
    return environments.length;
  }

}
