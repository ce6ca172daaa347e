/*
 * Gives every RecyclerView item the same left, right and bottom offsets, and a larger top offset
 * for the first firstRowCount adapter positions.
 */
package com.robot.td.minirobot.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecycleView 分割线
 */
public class RVItemDecoration extends RecyclerView.ItemDecoration {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int firstRowCount;


    /**
     * 给所有view 均分和均间距
     */
    public RVItemDecoration() {
        // The margin is 1% of the real long side, truncated: 2340 px gives 23. Global.init must
        // have run first.
        int margin = (int)(Global.getRealLongSide() * 0.01);
        left = bottom = right = top = margin;
    }

    /**
     * 给所有view 均分和均间距 第一行预留在scratch下的空间
     */
    public RVItemDecoration(int firstRowCount){
        this();
        this.firstRowCount = firstRowCount;
    }


    public RVItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = left;
        int position = parent.getChildAdapterPosition(view);
        // Positions 0 to firstRowCount - 1 get a top offset of 16.5% of the real short side, so
        // 1080 px gives 178. A view with no adapter position (-1) also matches, even when
        // firstRowCount is 0.
        if (position <= firstRowCount - 1) {
            double rate = 0.165;
                     outRect.top = (int) (Global.getRealShortSide() * rate);
        } else {
            outRect.top = top;
        }
        outRect.right = right;
        outRect.bottom = bottom;
    }
}
