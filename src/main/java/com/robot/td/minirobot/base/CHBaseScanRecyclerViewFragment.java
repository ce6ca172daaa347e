/*
 * Fragment showing a RecyclerView laid out by a scaling layout manager with center snapping; it
 * tracks the item at the center and marks it with CHItemView.setScale. onCreateView runs
 * initLayout, which inflates the list, then initView, which installs the layout manager and snap
 * helper, then initEvent. initEvent adds a scroll listener that recomputes the center item when
 * scrolling stops and sets the adapter's click listener. A tap on a side item scrolls it to the
 * center, while a tap on the center item calls onCenterItemClick. Subclasses must assign adapter
 * before initEvent runs and use item views that are CHItemView.
 */
package com.robot.td.minirobot.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ScrollHelper;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.view.CHItemView;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.Utils;

public class CHBaseScanRecyclerViewFragment <T extends CHBaseAdapter> extends BaseFragment {

    public RecyclerView recyclerView;
    public ScaleLayoutManager layoutManager;
    /**
     * Must be non-null before initEvent calls setOnItemClickListener on it; since initView runs
     * first, a subclass can assign it there.
     */
    public CHBaseAdapter adapter;
    public CHItemView centerItemView;

    @Override
    public void initView() {
        super.initView();

        // The builder's second argument is -10 dp converted to pixels, and setMinScale(0.7f) sets
        // the smallest scale the layout manager gives to off-center items.
        this.layoutManager = new ScaleLayoutManager.Builder(activity, CalculateUtils.dpToPx(-10)).setMinScale(0.7f).build();
        recyclerView.setLayoutManager(layoutManager);

        CenterSnapHelper snapHelper = new CenterSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // The center item is recomputed only once scrolling has fully stopped.
                        updateCenterItem();
                        break;
                    }

                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        // Dragging is handed to onScrollDragging; the settling state is ignored.
                        onScrollDragging();
                        break;
                    }
                }
            }
        });

        // Set here, before the list first lays out, so the holders created then copy this
        // listener.
        this.adapter.setOnItemClickListener(this.itemClickListener);
    }

    public CHBaseAdapter.OnItemClickListener itemClickListener = new CHBaseAdapter.OnItemClickListener() {
        @Override
        public void OnClick(final View view, final int pos) {
            super.OnClick(view, pos);
            // a tap on a side item scrolls it to the center; a tap on the center item selects it
            if (pos != layoutManager.getCurrentPosition()) {
                ScrollHelper.smoothScrollToTargetView(recyclerView, view);
            } else {
                onCenterItemClick(pos);
            }
        }
    };

    public void onScrollDragging() {
    }

    public void onCenterItemClick(int pos) {
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Inflated without ButterKnife, so unbinder stays null and the list is looked up by ID.
        this.rootView = Utils.inflate(R.layout.fragment_recyclerview);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerView);
    }

    public final void updateCenterItem() {
        View view = this.layoutManager.findViewByPosition(this.layoutManager.getCurrentPosition());
        // Skips the update when the center view has not changed, so setScale is not called again
        // on the same view.
        if (view != centerItemView) {
            setCenterItem(view, this.layoutManager.getCurrentPosition());
        }
    }

    public void setCenterItem(View view, int pos) {
        // A null view means the current position has no laid-out view yet; nothing changes and the
        // previous center keeps its scale.
        if (view == null) {
            return;
        }

        if (this.centerItemView != null) {
            this.centerItemView.setScale(false);
        }

        // Throws ClassCastException unless the item views are CHItemView.
        this.centerItemView = (CHItemView) view;
        this.centerItemView.setScale(true);
    }

    public void postCenterUpdate() {
        // Posting delays the lookup until after pending layout, when findViewByPosition can return
        // the view for the new position.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateCenterItem();
            }
        });
    }

    public void scrollToCenter(int pos) {
        recyclerView.scrollToPosition(pos);
        postCenterUpdate();
    }

    public void smoothScrollToCenter(int pos) {
        // Only positions with a laid-out view give a non-null view here.
        View view = layoutManager.findViewByPosition(pos);
        ScrollHelper.smoothScrollToTargetView(recyclerView, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        postCenterUpdate();
    }
}
