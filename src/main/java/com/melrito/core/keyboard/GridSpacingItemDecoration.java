/*
 * Item decoration for a grid RecyclerView, built from a span count and separate horizontal and
 * vertical spacing values.
 */
package com.melrito.core.keyboard;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private int spanCount;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // For example, position 7 with a span count of 3 gives column 1. A span count of 0 throws
        // ArithmeticException, and NO_POSITION (-1) gives a negative column.
        int column = position % spanCount; // item column


    }
}
