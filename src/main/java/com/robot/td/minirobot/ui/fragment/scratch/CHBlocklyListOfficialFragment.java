/*
 * Lists the entries of modelList in a CHModelAdapter, using the recycler view and layout manager
 * prepared by the base scanning fragment, and opens scrolled to the third entry.
 */
package com.robot.td.minirobot.ui.fragment.scratch;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;

import java.util.ArrayList;

public class CHBlocklyListOfficialFragment extends CHBaseScanRecyclerViewFragment<CHModelAdapter> {
    /**
     * Raw list whose items ModelPermissionCallback reads as ModelBean by adapter position.
     */
    public ArrayList modelList = new ArrayList();

    /**************************************Methods********************************************/
    @Override
    public void initView() {
        super.initView();

        //添加模型
        adapter = new CHModelAdapter(getActivity(), modelList, R.layout.ch_model_itemview, layoutManager);
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter, so the adapter that supplies the item count is already attached.
        recyclerView.scrollToPosition(2);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //set the delete listener on the adapter
        ((CHModelAdapter) adapter).setDeleteListener(new CHModelAdapter.BtnOnClickListener() {
            @Override
            public void onDelete(int position) {
            }
        });

    }
}
