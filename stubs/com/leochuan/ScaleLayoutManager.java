// Stand-in for ViewPagerLayoutManager's ScaleLayoutManager: lays the items out in one row (or
// column), the current item centred at full size and its neighbours scaled down with distance.
package com.leochuan;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScaleLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    private int orientation = HORIZONTAL;
    private int itemSpace;
    private float minScale;
    private int offset, itemMain, itemCross;
    private int pendingPosition = RecyclerView.NO_POSITION;

    public ScaleLayoutManager(Context context, int itemSpace, float minScale) {
        this.itemSpace = itemSpace;
        this.minScale = minScale;
    }

    public static class Builder {
        private final Context context;
        private final int itemSpace;
        private float minScale = 0.8f;

        public Builder(Context context, int itemSpace) {
            this.context = context;
            this.itemSpace = itemSpace;
        }

        public Builder setMinScale(float scale) {
            minScale = scale;
            return this;
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager(context, itemSpace, minScale);
        }
    }

    public void setOrientation(int orientation) {
        if (this.orientation == orientation) return;
        this.orientation = orientation;
        removeAllViews();
        requestLayout();
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    private int interval() {
        return Math.max(1, itemMain + itemSpace);
    }

    public int getCurrentPosition() {
        if (getItemCount() == 0) return 0;
        return Math.max(0, Math.min(getItemCount() - 1, Math.round(offset / (float) interval())));
    }

    /** Distance (along the layout axis) from the current scroll state to the given item being centred. */
    public int getOffsetToPosition(int position) {
        return position * interval() - offset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View probe = recycler.getViewForPosition(0);
        addView(probe);
        measureChildWithMargins(probe, 0, 0);
        itemMain = orientation == HORIZONTAL ? getDecoratedMeasuredWidth(probe) : getDecoratedMeasuredHeight(probe);
        itemCross = orientation == HORIZONTAL ? getDecoratedMeasuredHeight(probe) : getDecoratedMeasuredWidth(probe);
        detachAndScrapView(probe, recycler);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = Math.min(pendingPosition, state.getItemCount() - 1) * interval();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min(offset, (state.getItemCount() - 1) * interval()));
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int main = orientation == HORIZONTAL ? getWidth() : getHeight();
        int cross = orientation == HORIZONTAL ? getHeight() : getWidth();
        int interval = interval();
        for (int i = 0; i < getItemCount(); i++) {
            int distance = i * interval - offset;
            int start = (main - itemMain) / 2 + distance;
            if (start + itemMain < -interval || start > main + interval) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int crossStart = (cross - itemCross) / 2;
            if (orientation == HORIZONTAL) {
                layoutDecoratedWithMargins(child, start, crossStart, start + itemMain, crossStart + itemCross);
            } else {
                layoutDecoratedWithMargins(child, crossStart, start, crossStart + itemCross, start + itemMain);
            }
            float scale = 1f - (1f - minScale) * Math.min(1f, Math.abs(distance) / (float) interval);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) return 0;
        int max = (getItemCount() - 1) * interval();
        int target = Math.max(0, Math.min(max, offset + delta));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == HORIZONTAL ? scrollBy(dx, recycler) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == VERTICAL ? scrollBy(dy, recycler) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int delta = getOffsetToPosition(position);
        if (orientation == HORIZONTAL) recyclerView.smoothScrollBy(delta, 0);
        else recyclerView.smoothScrollBy(0, delta);
    }

    @Override
    public View findViewByPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getPosition(child) == position) return child;
        }
        return null;
    }
}
