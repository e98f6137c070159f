/*
 * Abstract RecyclerView adapter that shows a list of RecordEntity items as cards and leaves the
 * reaction to taps, long presses and edit taps to subclasses. onCreateViewHolder inflates a row,
 * and MyViewHolder fills its view fields through ButterKnife. onBindViewHolder copies one
 * recording's values into those views, sets the card highlight from its selected flag, and
 * attaches listeners that forward to the three abstract hooks. setRecordings swaps in a new list
 * and redraws every row.
 */
package com.sg.cyveria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sg.cyveria.R;
import com.sg.cyveria.roomdatabase.model.RecordEntity;
import com.sg.cyveria.utils.AppUtils;

import java.util.List;

public abstract class AudioRecordingAdapter extends RecyclerView.Adapter<AudioRecordingAdapter.MyViewHolder> {

    /**
     * The caller's list is kept by reference and read directly by getItemCount and
     * onBindViewHolder, so changing it outside the adapter needs a notify call; a null list fails
     * in getItemCount.
     */
    private List<RecordEntity> recordings;
    /**
     * Used only to pass to AppUtils.setCardHighlight.
     */
    private Context context;

    protected AudioRecordingAdapter(List<RecordEntity> recordings, Context context) {
        this.recordings = recordings;
        this.context = context;
    }

    private void handleItemClick(RecordEntity recording, AudioRecordingAdapter.MyViewHolder holder, View view) {
        onItemClicked(recording, holder.cvMain);
    }

    /**
     * Returning true marks the long press as consumed, so Android does not also deliver a click
     * for it.
     */
    private boolean handleItemLongClick(RecordEntity recording, AudioRecordingAdapter.MyViewHolder holder, View view) {
        onItemLongClicked(recording, holder.cvMain);
        return true;
    }

    private void handleEditClick(final RecordEntity recordEntity, final int pos, View view) {
        onEditRequested(recordEntity, pos);
    }

    protected abstract void onItemClicked(final RecordEntity recordEntity, final CardView cardView);

    protected abstract void onItemLongClicked(final RecordEntity recordEntity, final CardView cardView);

    /**
     * pos is the adapter position captured when the row was last bound.
     */
    protected abstract void onEditRequested(final RecordEntity recordEntity, final int pos);

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    @Override
    public void onBindViewHolder(AudioRecordingAdapter.MyViewHolder holder, int pos) {
        // Throws IndexOutOfBoundsException if the list shrank without the adapter being told.
        final RecordEntity recordEntity = this.recordings.get(pos);

        // Applied on every bind in both states, because a recycled holder may still carry the
        // previous row's highlight.
        AppUtils.setCardHighlight(context, holder.cvMain, recordEntity.isSelected());
        holder.tvTitle.setText(recordEntity.getFileName());
        holder.ivDefaultEnvironment.setText(recordEntity.getDefaultStatus());
        holder.tvCurrentEnvironment.setText(recordEntity.getEnvironmentStatus());
        holder.tvCurrentValue.setText(recordEntity.getCurrentDb());
        // The numbers go through String.valueOf so setText gets text; an int passed straight to
        // setText would be treated as a string resource id.
        holder.tvAvgValue.setText(String.valueOf(recordEntity.getAvgValue()));
        holder.tvMaxValue.setText(String.valueOf(recordEntity.getMaxValue()));
        holder.tvMinValue.setText(String.valueOf(recordEntity.getMinValue()));
        holder.tvDuration.setText(recordEntity.getAudioDuration());

        // Listeners are replaced on each bind so a recycled holder captures the entity of the row
        // it now shows rather than an earlier one.
        holder.itemView.setOnClickListener(v -> handleItemClick(recordEntity, holder, v));
        holder.itemView.setOnLongClickListener(v -> handleItemLongClick(recordEntity, holder, v));
        // The captured pos is not refreshed if items move; it changes only when the row is bound
        // again.
        holder.ivEdit.setOnClickListener(v -> handleEditClick(recordEntity, pos, v));
    }

    @Override
    public AudioRecordingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params
        // while leaving RecyclerView to add the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_audio_recording, parent, false);

        return new AudioRecordingAdapter.MyViewHolder(itemView);
    }

    public void setRecordings(List<RecordEntity> recordings) {
        this.recordings = recordings;
        // A full refresh rebinds every visible row, since the adapter has no per-item diff of the
        // old and new lists.
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivEdit)
        AppCompatImageView ivEdit;
        @BindView(R.id.tvTitle)
        AppCompatTextView tvTitle;
        @BindView(R.id.tvStatusTitle)
        AppCompatTextView tvStatusTitle;
        @BindView(R.id.tvCurrentEnvironment)
        AppCompatTextView tvCurrentEnvironment;
        @BindView(R.id.tvDuration)
        AppCompatTextView tvDuration;
        @BindView(R.id.tvMinValue)
        AppCompatTextView tvMinValue;
        @BindView(R.id.tvMaxValue)
        AppCompatTextView tvMaxValue;
        @BindView(R.id.tvAvgValue)
        AppCompatTextView tvAvgValue;
        @BindView(R.id.ivDefaultEnvironment)
        AppCompatTextView ivDefaultEnvironment;
        @BindView(R.id.tvCurrentValue)
        AppCompatTextView tvCurrentValue;
        @BindView(R.id.cvMain)
        CardView cvMain;

        MyViewHolder(View view) {
            super(view);
            // Fills the @BindView fields by way of AudioRecordingAdapter$MyViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
