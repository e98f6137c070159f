/*
 * Keeps an optional empty view's visibility in step with the adapter's item count. setAdapter
 * moves a single observer from the old adapter to the new one. Each change the observer hears, and
 * each call to setAdapter or setEmptyView, recomputes visibility, so either setter may come first.
 * Only changes, insertions and removals are observed: the callbacks that can alter the count.
 */
package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;

/**
 * A RecyclerView that shows an empty view while its adapter has no items. The empty view holds a
 * TextView {@code tvEmptyTitle} and a ProgressBar {@code pbLoader}, set by setEmptyData.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * One instance for the view's life, so the same object can be unregistered from the adapter
     * being replaced.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Unregistering first keeps a detached adapter's later changes from toggling this view's
        // empty view.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Puts the text into the empty view's title and shows its loader only while loading.
     */
    public void setEmptyData(String text, boolean loading) {
        // setEmptyView must have been called first, and the empty view must contain both ids, or
        // this throws a NullPointerException.
        TextView tvEmptyTitle = emptyView.findViewById(R.id.tvEmptyTitle);
        ProgressBar pbLoader = emptyView.findViewById(R.id.pbLoader);
        tvEmptyTitle.setText(text);
        pbLoader.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        // No adapter counts as empty.
        boolean isEmpty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }
}
