/*
 * Presents a Scratch practice entry in a two-column grid and opens the practice activity when it
 * is clicked. The click switch maps adapter positions to activities, so items have to be added in
 * the same order as its cases.
 */
package com.robot.td.minirobot.ui.fragment.menu;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.ui.activity.scratch.CHBlocklyPracticeActivity;
import com.robot.td.minirobot.ui.activity.scratch.CHBlocklyProgramActivity;
import com.robot.td.minirobot.utils.RVItemDecoration;
import com.robot.td.minirobot.utils.ResUtils;

import java.util.ArrayList;

public class MenuFragmentScratch extends CHBaseScanRecyclerViewFragment {
    /**
     * The constructor argument only sets the initial capacity; initView decides which items are
     * actually added.
     */
    public ArrayList items = new ArrayList(2);


    /**
     * 初始化View
     */
    @Override
    public void initView() {
        super.initView();
        items.add(new ModelBean(R.drawable.icon_practice, ResUtils.getString(R.string.scratch_practice)));
        adapter = new CHModelAdapter(activity, items, R.layout.ch_model_itemview, layoutManager);
        recyclerView.setAdapter(adapter);
        // The grid replaces the base layout manager for display, while the adapter still holds the
        // base layoutManager.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new RVItemDecoration());
    }


    @Override
    public void initEvent() {
        super.initEvent();
        adapter.setOnItemClickListener(new CHBaseAdapter.OnItemClickListener() {
            @Override
            public void OnClick(View v, int positon) {
                Intent intent;
                switch (positon) {
                    case 0:
                        // Position 0 is the practice item, which initView adds first.
                        intent = new Intent(activity, CHBlocklyPracticeActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, CHBlocklyProgramActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

}
