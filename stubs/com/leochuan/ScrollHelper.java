// Stand-in for ViewPagerLayoutManager's ScrollHelper: smoothly scrolls a given item to the centre.
package com.leochuan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollHelper {
    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof ScaleLayoutManager) || targetView == null) return;
        manager.smoothScrollToPosition(recyclerView, null, manager.getPosition(targetView));
    }
}
