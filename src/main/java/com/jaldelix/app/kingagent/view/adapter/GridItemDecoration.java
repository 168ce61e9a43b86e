/*
 * Computes per-cell offsets in getItemOffsets and paints the divider drawable into those offsets
 * in onDraw. Horizontal gaps are split between neighbouring columns so every cell loses the same
 * total width, and a bottom gap is added to every row but the last. onDraw fills the strips left
 * of, right of and below each child inside its decorated bounds. It relies on a GridLayoutManager
 * in which every item takes one column.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the cells of a GridLayoutManager, as wide and high as the drawable's intrinsic
 * size, filled with that drawable. Outer edges get no gap.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    /**
     * Scratch rect reused for each child in onDraw; its contents are only meaningful within one
     * call.
     */
    private final Rect mBounds = new Rect();

    public GridItemDecoration(Context context, @DrawableRes int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Throws ClassCastException if the RecyclerView uses any other layout manager.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // A child with no adapter position keeps the zero offsets RecyclerView resets before this
        // call.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        int width = mDivider.getIntrinsicWidth();
        // Each column gives up the same total width, e.g. 2 columns and 15px: 0|8 and 7|0.
        int left = column * width / spanCount;
        // Right uses the next column's boundary, so one cell's right plus the next cell's left
        // equals the width, e.g. 3 columns and 15px give 0|10, 5|5 and 10|0.
        int right = width - (column + 1) * width / spanCount;
        // Index of the first item in the last row, e.g. 7 items and 3 columns give 6/3*3 = 6, so
        // only item 6 has no bottom gap; 6 items give 5/3*3 = 3, covering items 3 to 5.
        int lastRowStart = (state.getItemCount() - 1) / spanCount * spanCount;
        outRect.set(left, 0, right, position >= lastRowStart ? 0 : mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds include the offsets from getItemOffsets plus margins, so each strip spans
            // the gap and any margin.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            draw(c, mBounds.left, mBounds.top, child.getLeft(), mBounds.bottom);
            draw(c, child.getRight(), mBounds.top, mBounds.right, mBounds.bottom);
            // The bottom strip spans only the child's width; the corners under the side gaps are
            // covered by the side strips, which run the full height of the bounds.
            draw(c, child.getLeft(), child.getBottom(), child.getRight(), mBounds.bottom);
        }
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        // Skips empty strips, such as the left gap of the first column or the bottom gap of the
        // last row.
        if (right > left && bottom > top) {
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
