/*
 * Adds two-column spacing to card items only. Titles, lines and placeholders get no offsets. Each
 * card is given left-column or right-column spacing based on whether an index is even or odd.
 * Package and recently-used cards use their adapter position, while ad cards use their index
 * within their own run of ad rows. Every card also gets bottom spacing equal to the side padding.
 */
package com.ralretro.aicourse.task.packages;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.robot.td.minirobot.utils.ResUtils;
import com.ralretro.adapt_ui.R;
import com.ralretro.aicourse.adapter.PackagesAdItemBinder;
import com.ralretro.aicourse.adapter.PackagesLessonsItemBinder;
import com.ralretro.aicourse.adapter.PackagesUsedItemBinder;

public class PackageItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This value is the outer side margin and the bottom gap. Cards use half of it on their
        // inner side, so two neighbouring cards together leave one full padding between them.
        int lrPadding = ResUtils.getDimensionPixelSize(R.dimen.dp_58);

        if (parent.getChildViewHolder(view) instanceof PackagesLessonsItemBinder.ViewHolder
                || parent.getChildViewHolder(view) instanceof PackagesUsedItemBinder.ViewHolder) {
            // This relies on how the presenter lays out the list. With a line at 0 and full-width
            // titles, the first card after a title lands on an even position. Example: with a
            // padding of 100 px, a card at position 4 gets left 100 and right 50. The card at
            // position 5 gets left 50 and right 100.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = lrPadding;
                outRect.right = lrPadding / 2;
            } else {
                outRect.right = lrPadding;
                outRect.left = lrPadding / 2;
            }
            outRect.bottom = lrPadding;
        }

        // Ad cards count from the first ad card of their section, so even indices within the
        // section take left-column spacing.
        if (parent.getChildViewHolder(view) instanceof PackagesAdItemBinder.ViewHolder) {
            if (indexInSection(parent, view) % 2 == 0) {
                outRect.left = lrPadding;
                outRect.right = lrPadding / 2;
            } else {
                outRect.right = lrPadding;
                outRect.left = lrPadding / 2;
            }
            outRect.bottom = lrPadding;
        }
    }

    /**
     * Counts how many rows above this one have the same view type, without crossing into a
     * different row. Example: with a title at 10 and ads at 11 to 13, the ad at 13 walks back to
     * 11 and returns 2, which is even, so it gets left spacing. The ad at 12 returns 1 and gets
     * right spacing.
     */
    private static int indexInSection(RecyclerView parent, View view) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildLayoutPosition(view);
        int start = position;
        // The walk stops at position 0 or at a missing adapter. It also stops when start - 1 is
        // not below the item count, so positions beyond the adapter are never queried.
        while (adapter != null && start > 0 && start - 1 < adapter.getItemCount()
                && adapter.getItemViewType(start - 1) == holder.getItemViewType()) {
            start--;
        }
        return position - start;
    }
}
