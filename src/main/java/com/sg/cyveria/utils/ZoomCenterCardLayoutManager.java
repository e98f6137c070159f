/*
 * Rescales every visible child after each layout pass and each horizontal scroll. The scale is 1
 * at the list's centre and falls linearly to 0.85 at half the width away or farther.
 */
package com.sg.cyveria.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal LinearLayoutManager that shrinks each item by its distance from the list's centre,
 * so the centred item stands out.
 */
public class ZoomCenterCardLayoutManager extends LinearLayoutManager {

    private static final float SHRINK_AMOUNT = 0.15f;

    public ZoomCenterCardLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaling after super measures positions after the scroll has moved the children.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float midpoint = getWidth() / 2f;
        // Before measurement the width is 0; returning here avoids dividing by zero.
        if (midpoint == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // Example: a width of 1000 gives midpoint 500. A child centred at 750 is 250 away, so
            // its scale is 1 - 0.15 * 250/500 = 0.925. Capping the distance at midpoint keeps the
            // scale at or above 0.85.
            float distance = Math.min(midpoint, Math.abs(midpoint - childMidpoint));
            float scale = 1f - SHRINK_AMOUNT * distance / midpoint;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
