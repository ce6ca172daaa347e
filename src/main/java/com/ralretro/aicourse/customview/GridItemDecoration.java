package com.ralretro.aicourse.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gridlayoutmanager 项目decoration
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int leftMargin;
    public int rightMargin;
    public int topMargin;

    public GridItemDecoration(int leftMargin, int spacing, int rightMargin, int topMargin) {
        this.leftMargin = leftMargin;
        this.spacing = spacing;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int childAdapterPosition = parent.getChildAdapterPosition(view);

            int dataPosition = childAdapterPosition;

            // column is the position modulo layoutManager.getSpanCount(), counting from 0 at the left.
            int column = dataPosition % layoutManager.getSpanCount();

            // Splits spacing so every gap between columns is equal. For example, with getSpanCount() at 3
            // and spacing at 30 with no margins, left/right are 0/20, 10/10 and 20/0, so each gap is 30.
            // leftMargin and rightMargin are shared out the same way so the outer edges get them.
            outRect.left = spacing * column / layoutManager.getSpanCount()
                    + leftMargin - column * (leftMargin + rightMargin) / layoutManager.getSpanCount();
            outRect.right = spacing - (column + 1) * spacing / layoutManager.getSpanCount()
                    + (column + 1) * (leftMargin + rightMargin) / layoutManager.getSpanCount() - leftMargin;

            // Every row except the first gets topMargin. The row is the position divided by getSpanCount().
            if (Math.floor((double) dataPosition / (layoutManager.getSpanCount() * 1.0)) > 0) {
                outRect.top = topMargin;
            }
        }
    }
}
