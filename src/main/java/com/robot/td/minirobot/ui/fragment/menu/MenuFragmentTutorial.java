/*
 * Lists tutorial video entries for the kit type saved in preferences, looked up in the
 * application's videoMap. When the map holds no non-empty list for that kit type, initView creates
 * no adapter, and initEvent returns before any event setup.
 */
package com.robot.td.minirobot.ui.fragment.menu;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseScanRecyclerViewFragment;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.adapter.CHModelAdapter;
import com.robot.td.minirobot.utils.SpUtils;

import java.util.ArrayList;

public class MenuFragmentTutorial extends CHBaseScanRecyclerViewFragment<CHModelAdapter> {
    public ArrayList items = new ArrayList();


    /**
     * 初始化View
     */
    @Override
    public void initView() {
        super.initView();
        MyApplication app = MyApplication.getInstance();
        // A missing preference falls back to the empty string as the lookup key.
        String AppKitType = SpUtils.getStringOrDefault("AppKitType", "");

        ArrayList models = (ArrayList) app.videoMap.get(AppKitType);
        if (models != null && models.size() > 0) {
            items.addAll(models);
            adapter = new CHModelAdapter(activity, items, R.layout.ch_model_itemview, layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void initEvent() {
        // adapter stays null when initView found no videos. In that case neither the base event
        // setup nor the delete listener is attached.
        if (adapter == null) {
            return;
        }
        super.initEvent();
        ((CHModelAdapter) adapter).setDeleteListener(new CHModelAdapter.BtnOnClickListener() {
            @Override
            public void onDelete(int index) {

            }
        });
    }


}
