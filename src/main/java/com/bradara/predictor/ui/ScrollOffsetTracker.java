package com.bradara.predictor.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

/**
 * Tracks row tops by adapter position between onScroll calls to work out how far the list moved.
 */
public class ScrollOffsetTracker {
    private SparseIntArray previousTops;
    private final AbsListView listView;

    public ScrollOffsetTracker(AbsListView listView) {
        this.listView = listView;
    }

    /**
     * Returns how far the first item that was visible on the previous call and is still
     * visible has moved since that call.
     *
     * @param firstVisibleItem The result of {@link android.widget.AbsListView.OnScrollListener#onScroll}
     * @param visibleItemCount The result of {@link android.widget.AbsListView.OnScrollListener#onScroll}
     * @return The amount to scroll
     */
    public int computeScrollOffset(int firstVisibleItem, int visibleItemCount) {
        int offset = 0;
        SparseIntArray previousTops = this.previousTops;
        // The old map is kept for comparison, and the new one becomes the baseline for the next
        // call.
        this.previousTops = new SparseIntArray();

        for (int i = 0; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            // Child index i is counted from the first visible row, so it is adapter position
            // firstVisibleItem + i.
            View view = listView.getChildAt(i);
            this.previousTops.put(position, view.getTop());
        }
        // The first call has no baseline and returns 0.
        if (previousTops != null) {
            for (int i = 0; i < previousTops.size(); i++) {
                int pos = previousTops.keyAt(i);
                int previousTop = previousTops.get(pos);
                // Integer.MAX_VALUE marks a position that is no longer visible.
                int currentTop = this.previousTops.get(pos, Integer.MAX_VALUE);
                if (currentTop != Integer.MAX_VALUE) {
                    // view still exists on screen
                    offset = currentTop - previousTop;
                    break;
                }
            }
        }
        return offset;
    }

}
