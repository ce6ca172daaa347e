// Stand-in for ViewPagerLayoutManager's CenterSnapHelper: when scrolling stops, the nearest item
// is scrolled to the centre.
package com.leochuan;

import androidx.recyclerview.widget.RecyclerView;

public class CenterSnapHelper {
    private RecyclerView recyclerView;
    private final RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
            RecyclerView.LayoutManager manager = view.getLayoutManager();
            if (!(manager instanceof ScaleLayoutManager)) return;
            ScaleLayoutManager lm = (ScaleLayoutManager) manager;
            int delta = lm.getOffsetToPosition(lm.getCurrentPosition());
            if (delta == 0) return;
            if (lm.canScrollHorizontally()) view.smoothScrollBy(delta, 0);
            else view.smoothScrollBy(0, delta);
        }
    };

    /**
     * Only the idle scroll state triggers a snap here; the real helper also takes over flings
     * through its own OnFlingListener.
     */
    public void attachToRecyclerView(RecyclerView view) {
        if (recyclerView == view) return;
        if (recyclerView != null) recyclerView.removeOnScrollListener(listener);
        recyclerView = view;
        if (view != null) view.addOnScrollListener(listener);
    }
}
