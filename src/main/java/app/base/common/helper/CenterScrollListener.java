/*
 * Once a scroll comes to rest, it measures each laid-out child's centre against the list's
 * horizontal centre and reports the nearest child's adapter position through
 * OnPositionChangedListener. lastPosition starts at the caller's initial position, so settling
 * back on that item reports nothing.
 */
package app.base.common.helper;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the adapter position of the item whose centre is nearest the horizontal centre of the
 * list, once scrolling settles, and only when it differs from the last one reported.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private final LinearLayoutManager layoutManager;
    private final OnPositionChangedListener listener;
    /**
     * The last position reported, or the initial one; each settle compares against it so a repeat
     * is not reported.
     */
    private int lastPosition;

    public CenterScrollListener(Context context, LinearLayoutManager layoutManager, OnPositionChangedListener listener, int initialPosition) {
        this.layoutManager = layoutManager;
        this.listener = listener;
        this.lastPosition = initialPosition;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Dragging and settling states are skipped, so only the final resting position is
        // measured.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        float listCenter = recyclerView.getWidth() / 2f;
        int nearestPosition = RecyclerView.NO_POSITION;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            // Decorated edges include item decorations. Example: a list width of 1080 gives a
            // centre of 540; a child from 400 to 700 has centre 550, so its distance is 10.
            float childCenter = (layoutManager.getDecoratedLeft(child) + layoutManager.getDecoratedRight(child)) / 2f;
            float distance = Math.abs(childCenter - listCenter);
            // Strict comparison: on a tie the child met first in layout order wins.
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestPosition = layoutManager.getPosition(child);
            }
        }
        // With no laid-out children the position stays NO_POSITION and nothing is reported.
        if (nearestPosition != RecyclerView.NO_POSITION && nearestPosition != lastPosition) {
            lastPosition = nearestPosition;
            listener.onPositionChanged(nearestPosition);
        }
    }
}
