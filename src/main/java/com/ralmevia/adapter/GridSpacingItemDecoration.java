/*
 * Adds spacing around items in a grid RecyclerView and splits each gap between neighbouring
 * columns, so the gap between any two columns equals spacing.
 */
package com.ralmevia.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {

        int position = parent.getChildAdapterPosition(view);

        // column of the item within its row
        int column = position % spanCount;

        if (includeEdge)
        {
            // E.g. spanCount 3, spacing 30: left/right are 30/10, 20/20, 10/30, so outer edges and
            // inner gaps are all 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount)
            {
                // Only the first row gets top spacing; every row gets bottom spacing.
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
        else
            {
            // Same grid: 0/20, 10/10, 20/0, so edges are 0 and gaps 30. Integer division truncates
            // when spacing isn't a multiple of spanCount.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

}
