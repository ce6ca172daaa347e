/*
 * Fragment showing a three-column grid RecyclerView. initLayout inflates and binds the layout
 * through bindLayout, so mRecyclerView is set by the time initView adds the grid layout manager
 * and the item decoration.
 */
package com.robot.td.minirobot.base;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.RVItemDecoration;

import java.util.ArrayList;

public class CHRecyclerViewFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    public ArrayList items = new ArrayList();

    @Override
    public void initView() {
        super.initView();

        this.mRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));
        // The decoration gets the same column count, 3, as the GridLayoutManager, so the two must
        // change together.
        this.mRecyclerView.addItemDecoration(new RVItemDecoration(3));
    }

    @Override
    public void initLayout() {
        super.initLayout();
        this.bindLayout(R.layout.fragment_recyclerview);
    }
}
